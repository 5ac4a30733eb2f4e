// Stand-in for Forge 47: the logical side (server or client).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
