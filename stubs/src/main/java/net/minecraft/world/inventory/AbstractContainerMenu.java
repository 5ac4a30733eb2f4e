// Stand-in for Minecraft 1.20.1: an open container screen on the server.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private final MenuType<?> type;
    public AbstractContainerMenu(MenuType<?> type) { this.type = type; }
    public MenuType<?> m_6772_() { return type; }
}
