// Stand-in for Minecraft 1.20.1: an item lying in the world; a player within a block picks it up
// once its pickup delay has run out.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /**
     * Unlike the game, the item never falls, moves or merges with nearby items, and pickup takes
     * the whole copied stack or nothing rather than part of it.
     */
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_((t, l) -> null, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    static { TYPE.setId(new net.minecraft.resources.ResourceLocation("minecraft", "item")); }

    private final ItemStack stack;
    private int pickupDelay;
    private int age;
    private boolean unlimited;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(TYPE, level);
        this.stack = stack;
        m_6034_(x, y, z);
    }

    public ItemStack m_32055_() { return stack; }
    public void m_32010_(int delay) { this.pickupDelay = delay; }
    public void m_149678_() { this.unlimited = true; }
    public void m_32060_() { this.age = -6000; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        if (!unlimited && ++age >= 6000) { m_146870_(); return; }
        if (pickupDelay == 0 && !m_9236_().m_5776_()) {
            for (Player p : m_9236_().m_6907_()) {
                if (p.m_6084_() && p.m_20270_(this) <= 1.5F && p.m_150109_().m_36054_(stack.m_41777_())) {
                    m_146870_();
                    return;
                }
            }
        }
    }

    @Override public boolean m_6084_() { return !m_213877_(); }
}
