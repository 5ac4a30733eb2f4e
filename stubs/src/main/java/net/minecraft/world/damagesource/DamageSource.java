// Stand-in for Minecraft 1.20.1: the cause of damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity entity;
    /**
     * A stored flag; the game reads this from the damage type's tags.
     */
    private final boolean bypassInvulnerability;

    public DamageSource(String type, Entity entity, boolean bypassInvulnerability) {
        this.type = type; this.entity = entity; this.bypassInvulnerability = bypassInvulnerability;
    }

    public Entity m_7639_() { return entity; }
    public String m_19385_() { return type; }
    public boolean bypassesInvulnerability() { return bypassInvulnerability; }
    @Override public String toString() { return "DamageSource(" + type + (entity == null ? "" : ", " + entity) + ")"; }
}
