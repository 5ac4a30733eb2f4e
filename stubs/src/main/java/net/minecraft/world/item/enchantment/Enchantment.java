// Stand-in for Minecraft 1.20.1: an enchantment kind.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final String name;
    public Enchantment(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
