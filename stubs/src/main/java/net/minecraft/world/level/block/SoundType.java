// Stand-in for Minecraft 1.20.1: the sounds a block makes.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56736_ = new SoundType("wood");
    private final String name;
    public SoundType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
