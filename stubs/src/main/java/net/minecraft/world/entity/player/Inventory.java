// Stand-in for Minecraft 1.20.1: a player's 36 slots, slot 'selected' being the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] f_35974_ = new ItemStack[36];
    public int f_35977_;

    public Inventory() { Arrays.fill(f_35974_, ItemStack.f_41583_); }

    /** Merges into a matching stack, else the first empty slot; false when full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack s : f_35974_) {
            // Only tagless stacks that fit whole merge, and an empty slot takes any count; the
            // game merges equal tags and splits overflow.
            if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && s.m_41783_() == null && stack.m_41783_() == null
                    && s.m_41613_() + stack.m_41613_() <= s.m_41720_().m_41459_()) {
                s.m_41769_(stack.m_41613_());
                return true;
            }
        }
        for (int i = 0; i < f_35974_.length; i++) {
            if (f_35974_[i].m_41619_()) { f_35974_[i] = stack; return true; }
        }
        return false;
    }

    public ItemStack m_36056_() { return f_35974_[f_35977_]; }
    public void setSelected(ItemStack stack) { f_35974_[f_35977_] = stack; }
    public void m_6211_() { Arrays.fill(f_35974_, ItemStack.f_41583_); }

    public int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (ItemStack s : f_35974_) if (s.m_41720_() == item) n += s.m_41613_();
        return n;
    }
}
