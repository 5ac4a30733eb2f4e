// Stand-in for Minecraft 1.20.1: a loaded chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
    private final ChunkPos pos;
    public ChunkAccess(ChunkPos pos) { this.pos = pos; }
    /**
     * Returns one fixed status for every chunk here; the game's chunks report their own generation
     * stage.
     */
    public ChunkStatus m_6415_() { return ChunkStatus.f_62326_; }
    public ChunkPos m_7697_() { return pos; }
}
