// Stand-in for Minecraft 1.20.1: one AI goal of a mob; the stand-in runs each goal every tick.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public void tick() {}
}
