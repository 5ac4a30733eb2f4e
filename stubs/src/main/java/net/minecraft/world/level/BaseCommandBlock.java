// Stand-in for Minecraft 1.20.1: the command a command block holds.
package net.minecraft.world.level;

public class BaseCommandBlock {
    private String command = "";
    public void m_6590_(String command) { this.command = command; }
    public String getCommand() { return command; }
}
