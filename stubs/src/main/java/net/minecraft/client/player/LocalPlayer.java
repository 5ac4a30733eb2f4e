// Stand-in for Minecraft 1.20.1: the client's player. It follows its server copy (position,
// health, effects, inventory, sleep); a turn made on the client is sent back, as the game's
// movement packets do.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private final ServerPlayer server;
    private float sentYaw, sentPitch;

    public LocalPlayer(Minecraft minecraft, ServerPlayer server) {
        super(null, server.m_6302_());
        this.minecraft = minecraft;
        this.server = server;
        m_20084_(server.m_20148_());
    }

    @Override public Inventory m_150109_() { return server.m_150109_(); }

    @Override public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
        launcher.Console.world(actionBar ? "actionbar" : "chat", message.getString());
    }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Takes the server's state, keeping a turn the client made since the last sync. */
    public void syncFromServer() {
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        if (m_146908_() == sentYaw && m_146909_() == sentPitch) {
            m_146922_(server.m_146908_());
            m_146926_(server.m_146909_());
            sentYaw = m_146908_();
            sentPitch = m_146909_();
        }
        m_21153_(server.m_21223_());
        for (MobEffectInstance e : java.util.List.copyOf(m_21220_())) m_21195_(e.m_19544_());
        for (MobEffectInstance e : server.m_21220_()) m_7292_(e);
        if (server.m_5803_() && !m_5803_()) m_5802_(server.m_20183_());
        else if (!server.m_5803_() && m_5803_()) m_5796_();
    }

    /** Sends a turn made on the client to the server. */
    public void syncToServer() {
        if (m_146908_() != sentYaw || m_146909_() != sentPitch) {
            server.m_146922_(m_146908_());
            server.m_146926_(m_146909_());
            sentYaw = m_146908_();
            sentPitch = m_146909_();
        }
    }
}
