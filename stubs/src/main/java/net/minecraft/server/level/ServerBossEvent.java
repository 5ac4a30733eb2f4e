// Stand-in for Minecraft 1.20.1: a boss bar shown to some players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    /**
     * Color and overlay are dropped here, whereas the game keeps both and sends them to the
     * players who see the bar.
     */
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name); }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) player.tell("bossbar", "shown " + f_18840_.getString());
    }
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) player.tell("bossbar", "hidden " + f_18840_.getString());
    }
    /** The players who see the bar see its fill change (in whole percent). */
    @Override public void m_142711_(float progress) {
        boolean changed = Math.round(progress * 100) != Math.round(f_146638_ * 100);
        super.m_142711_(progress);
        if (changed) for (ServerPlayer p : players) p.tell("bossbar", f_18840_.getString() + " " + Math.round(progress * 100) + "%");
    }
    public void m_7706_() { for (ServerPlayer p : new ArrayList<>(players)) m_6539_(p); }
}
