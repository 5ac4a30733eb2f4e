// Stand-in for Minecraft 1.20.1: the book reading screen; it holds the book's pages.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * This screen holds the pages but offers no page-turn buttons, unlike Minecraft's book screen.
 */
public class BookViewScreen extends Screen {
    private final WrittenBookAccess access;

    public BookViewScreen(WrittenBookAccess access) { super(Component.m_237119_()); this.access = access; }

    public List<String> pages() { return access.pages; }

    public static class WrittenBookAccess {
        private final List<String> pages = new ArrayList<>();
        public WrittenBookAccess(ItemStack stack) {
            if (stack.m_41783_() == null) return;
            ListTag list = stack.m_41783_().m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) pages.add(Component.Serializer.m_130701_(list.m_128778_(i)).getString());
        }
    }
}
