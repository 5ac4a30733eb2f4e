// Stand-in for Minecraft 1.20.1: a task for the server's queue. The tick number is not a delay:
// the server runs the task at its next chance, as the game's does when it has time.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;
    public TickTask(int tick, Runnable runnable) { this.tick = tick; this.runnable = runnable; }
    public int m_136254_() { return tick; }
    @Override public void run() { runnable.run(); }
}
