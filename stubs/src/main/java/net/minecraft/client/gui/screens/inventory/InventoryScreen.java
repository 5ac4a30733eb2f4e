// Stand-in for Minecraft 1.20.1: the player's inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * This screen takes no player and shows no slots, unlike Minecraft's, which is built from the
 * player's inventory menu.
 */
public class InventoryScreen extends Screen {
    public InventoryScreen() { super(Component.m_237113_("Inventory")); }
    @Override public boolean m_7043_() { return false; }
}
