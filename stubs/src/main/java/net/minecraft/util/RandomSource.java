// Stand-in for Minecraft 1.20.1: a random source.
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random; the game's RandomSource is an interface.
 */
public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { this.random = new Random(seed); }
    public static RandomSource m_216327_() { return new RandomSource(new Random().nextLong()); }

    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188583_() { return random.nextGaussian(); }
}
