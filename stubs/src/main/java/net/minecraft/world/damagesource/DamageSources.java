// Stand-in for Minecraft 1.20.1: the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Only these few sources; the game's class offers one per vanilla damage type.
 */
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, false);
    private final DamageSource outOfWorld = new DamageSource("outOfWorld", null, true);
    private final DamageSource magic = new DamageSource("magic", null, false);

    public DamageSource m_269341_() { return outOfWorld; }
    public DamageSource m_269425_() { return magic; }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, false); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, false); }
}
