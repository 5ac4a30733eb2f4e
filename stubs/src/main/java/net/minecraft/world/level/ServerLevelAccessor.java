// Stand-in for Minecraft 1.20.1: a server-side level view.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor {
    void m_47205_(Entity entity);
}
