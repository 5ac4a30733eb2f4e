package com.dordarex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.WrittenBookItem;

/**
 * Cipher Book Item — a WrittenBookItem subclass used for the lore fragments.
 *
 * The book's NBT (title, author, pages) is set via CipherBookFactory.
 */
public class CipherBookItem extends WrittenBookItem {

    /**
     * Registered as cipher_book in ModItems. buildBook uses this item for every lore fragment.
     */
    public CipherBookItem() {
        super(new Item.Properties().m_41487_(1));
    }

    /**
     * Unlike vanilla written books, cipher books never show the enchantment glint.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }
}
