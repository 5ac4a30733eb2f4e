// Stand-in for Minecraft 1.20.1: a biome's colours and ambience.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;

public class BiomeSpecialEffects {
    private final Map<String, Integer> colors;

    private BiomeSpecialEffects(Map<String, Integer> colors) { this.colors = colors; }

    public Map<String, Integer> colors() { return colors; }

    public static class Builder {
        private final Map<String, Integer> colors = new LinkedHashMap<>();
        public Builder m_48019_(int c) { colors.put("m_48019_", c); return this; }
        public Builder m_48034_(int c) { colors.put("m_48034_", c); return this; }
        public Builder m_48037_(int c) { colors.put("m_48037_", c); return this; }
        public Builder m_48040_(int c) { colors.put("m_48040_", c); return this; }
        public Builder m_48043_(int c) { colors.put("m_48043_", c); return this; }
        public Builder m_48045_(int c) { colors.put("m_48045_", c); return this; }
        /**
         * Drops the mood, which the game keeps; the build also skips the game's check for required
         * colours.
         */
        public Builder m_48027_(AmbientMoodSettings mood) { return this; }
        public BiomeSpecialEffects m_48018_() { return new BiomeSpecialEffects(colors); }
    }
}
