// Stand-in for Minecraft 1.20.1: a signed book; its pages live in the stack's tag.
package net.minecraft.world.item;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Item.Properties properties) { super(properties); }
    @Override public boolean m_5812_(ItemStack stack) { return true; }
}
