// Stand-in for Forge 47: chunk events.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's ChunkEvent extends LevelEvent; this one extends Event directly.
 */
public class ChunkEvent extends Event {
    private final Level level;
    private final ChunkAccess chunk;
    public ChunkEvent(Level level, ChunkAccess chunk) { this.level = level; this.chunk = chunk; }
    public Level getLevel() { return level; }
    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        public Load(Level level, ChunkAccess chunk) { super(level, chunk); }
    }
}
