// Stand-in for Minecraft 1.20.1: the base of blocks, with its building properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        ToIntFunction<BlockState> lightLevel = s -> 0;
        boolean hasCollision = true;
        boolean air = false;
        boolean instabreak = false;
        SoundType sound = SoundType.f_56742_;
        Block drops;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour other) {
            Properties p = new Properties();
            p.lightLevel = other.properties.lightLevel;
            p.hasCollision = other.properties.hasCollision;
            p.air = other.properties.air;
            p.instabreak = other.properties.instabreak;
            p.sound = other.properties.sound;
            return p;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightLevel = light; return this; }
        public Properties m_60910_() { this.hasCollision = false; return this; }
        public Properties m_60966_() { this.instabreak = true; return this; }
        public Properties m_60918_(SoundType sound) { this.sound = sound; return this; }
        public Properties m_60916_(Block block) { this.drops = block; return this; }
        /**
         * Also clears collision here, while the game's setter only marks the block as air.
         */
        public Properties air() { this.air = true; this.hasCollision = false; return this; }

        public ToIntFunction<BlockState> lightLevel() { return lightLevel; }
        public boolean hasCollision() { return hasCollision; }
        public boolean isAir() { return air; }
    }
}
