// Stand-in for Minecraft 1.20.1: a player on the server. What the player would see or hear goes
// to its client (the local player) or, for other players, straight to the console.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import launcher.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private Minecraft client;
    private GameType gameMode = GameType.SURVIVAL;
    private BlockPos respawnPos;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private final Set<ResourceLocation> recipes = new HashSet<>();
    public AbstractContainerMenu f_36096_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name);
        this.server = server;
        m_20084_(uuid);
    }

    public void setClient(Minecraft client) { this.client = client; }
    public Minecraft client() { return client; }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return server; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public GameType gameMode() { return gameMode; }

    // ── what the player sees ──
    public void m_213846_(Component message) { show(message, false); }
    @Override public void m_5661_(Component message, boolean actionBar) { show(message, actionBar); }

    private void show(Component message, boolean actionBar) {
        if (client != null) client.receiveChat(message, actionBar);
        else Console.world((actionBar ? "actionbar" : "chat") + " -> " + m_6302_(), message.getString());
    }

    public void receivePacket(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket t) {
            tell("title", t.text().getString());
        } else if (packet instanceof ClientboundPlayerInfoRemovePacket r) {
            if (client != null) client.tabList().keySet().removeAll(r.profileIds());
            tell("tab", "removed " + r.profileIds());
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket u) {
            for (ClientboundPlayerInfoUpdatePacket.Entry e : u.entries()) {
                if (!e.listed()) continue;
                String shown = e.displayName() != null ? e.displayName().getString() : e.profileName();
                if (client != null) client.tabList().put(e.profileId(), shown);
                tell("tab", "added " + shown);
            }
        }
    }

    public void hearSound(SoundEvent sound, float volume, float pitch) {
        tell("sound", sound.toString());
    }

    /** One console line that this player sees or hears. */
    public void tell(String kind, String text) {
        Console.world(client != null ? kind : kind + " -> " + m_6302_(), text);
    }

    // ── moving ──
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel old = m_284548_();
        m_7678_(x, y, z, yaw, pitch);
        if (old != level) {
            old.removePlayer(this);
            setLevel(level);
            level.m_7967_(this);
            tell("dimension", level.m_46472_().m_135782_().toString());
        }
    }

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        tell("gamemode", mode.name().toLowerCase());
        return true;
    }

    public int m_7902_(ResourceLocation[] ids) {
        int n = 0;
        for (ResourceLocation id : ids) {
            if (recipes.add(id)) { n++; tell("recipe", "unlocked " + id); }
        }
        return n;
    }

    public BlockPos m_8961_() { return respawnPos; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    /**
     * Angle, forced and message are ignored here, and a null pos keeps dim; the game stores angle
     * and forced, resets to the overworld on null and, with message set, tells the player the
     * spawn point was set.
     */
    public void m_9158_(ResourceKey<Level> dim, BlockPos pos, float angle, boolean forced, boolean message) {
        this.respawnDimension = dim;
        this.respawnPos = pos;
    }

    // ── containers ──
    public void openMenu(AbstractContainerMenu menu) {
        m_6915_();
        f_36096_ = menu;
        tell("screen", "opened " + menu.m_6772_());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
    }

    public void m_6915_() {
        if (f_36096_ == null) return;
        AbstractContainerMenu menu = f_36096_;
        // Leaves f_36096_ null, where the game falls back to the player's own inventory menu
        // instead.
        f_36096_ = null;
        tell("screen", "closed " + menu.m_6772_());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
    }

    // ── sleep, death and respawn ──
    public void wakeUp() {
        if (!m_5803_()) return;
        m_5796_();
        tell("sleep", "woke up");
    }

    @Override public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!m_21224_()) return;
        tell("death", m_6302_() + " died (" + source.m_19385_() + ")");
        if (!server.getGameRules().m_46207_(GameRules.f_46133_)) {
            // Drops only the stacks of f_35974_, each at the player's exact spot, where the game
            // drops the whole inventory with a random spread.
            for (int i = 0; i < m_150109_().f_35974_.length; i++) {
                ItemStack s = m_150109_().f_35974_[i];
                if (!s.m_41619_()) m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), s));
            }
            m_150109_().m_6211_();
        }
    }

    /** A dead player is not removed: it respawns 20 ticks later, as if it clicked Respawn. */
    @Override protected void m_6153_() { if (++f_20919_ >= 20) respawn(); }

    private void respawn() {
        // Revives this same object in place; the game's respawn builds a new ServerPlayer and
        // copies state into it.
        ServerLevel target = respawnPos != null ? server.m_129880_(respawnDimension) : server.m_129783_();
        BlockPos pos = respawnPos != null ? respawnPos : target.m_220360_();
        for (MobEffectInstance e : List.copyOf(m_21220_())) m_21195_(e.m_19544_());
        f_20890_ = false;
        f_20919_ = 0;
        m_21153_(m_21233_());
        m_8999_(target, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, m_146908_(), 0);
        tell("respawn", String.format("at %d %d %d", pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
    }
}
