// Stand-in for Minecraft 1.20.1: the enchantments the mod applies.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment("f_44977_");
    private Enchantments() {}
}
