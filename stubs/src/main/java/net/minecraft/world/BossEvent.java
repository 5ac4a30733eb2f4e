// Stand-in for Minecraft 1.20.1: a boss bar.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }

    protected Component f_18840_;
    protected float f_146638_ = 1.0F;

    /**
     * Takes only the name; the game's also takes an id, color and overlay.
     */
    protected BossEvent(Component name) { this.f_18840_ = name; }

    public void m_142711_(float progress) { this.f_146638_ = progress; }
}
