// Stand-in for Minecraft 1.20.1: the client's level. It reads the server level the local player
// is in (the blocks, time and entities the game would send), with the local player in place of
// its server copy.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Block, time, chunk and biome reads go straight to the server level, so they see its changes at
 * once rather than after packets arrive.
 */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel server;

    public ClientLevel(Minecraft minecraft, ServerLevel server) {
        super(true);
        this.minecraft = minecraft;
        this.server = server;
    }

    public ServerLevel server() { return server; }

    @Override public ResourceKey<Level> m_46472_() { return server.m_46472_(); }
    @Override public MinecraftServer m_7654_() { return null; }
    @Override public net.minecraft.world.level.GameRules m_46469_() { return server.m_46469_(); }
    @Override public long m_46467_() { return server.m_46467_(); }
    @Override public long m_46468_() { return server.m_46468_(); }
    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    /**
     * Always returns false and leaves the level unchanged, whereas Minecraft's client level sets
     * the block locally.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public BlockEntity m_7702_(BlockPos pos) { return server.m_7702_(pos); }
    @Override public int m_6924_(Heightmap.Types type, int x, int z) { return server.m_6924_(type, x, z); }
    @Override public int m_7146_(BlockPos pos) { return server.m_7146_(pos); }
    @Override public boolean m_7232_(int cx, int cz) { return server.m_7232_(cx, cz); }
    @Override public LevelChunk m_6325_(int cx, int cz) { return server.m_6325_(cx, cz); }
    @Override public Holder<Biome> m_204166_(BlockPos pos) { return server.m_204166_(pos); }

    private Entity local(Entity e) { return e == minecraft.serverPlayer() ? minecraft.f_91074_ : e; }

    @Override public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Player p : server.m_6907_()) out.add((Player) local(p));
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return select(m_104735_(), type, box, filter);
    }

    public Iterable<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : server.allEntities()) out.add(local(e));
        return out;
    }

    @Override public boolean m_7967_(Entity entity) { return false; }
    @Override public Entity m_6815_(int id) {
        Entity e = server.m_6815_(id);
        return e == null ? null : local(e);
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == minecraft.f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        // Only the sound's name is logged; position, volume, pitch and delay are ignored, unlike
        // Minecraft, which plays a positioned sound instance.
        minecraft.m_91106_().played(sound.toString());
    }
}
