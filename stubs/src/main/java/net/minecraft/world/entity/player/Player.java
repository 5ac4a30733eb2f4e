// Stand-in for Minecraft 1.20.1: a player; its main hand is the selected inventory slot.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    static {
        TYPE.setId(new net.minecraft.resources.ResourceLocation("minecraft", "player"));
        DefaultAttributes.put(TYPE, AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22278_, 0.0).m_22265_());
    }

    private final Inventory inventory = new Inventory();
    private final String name;

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    /** A standing player's eyes are at 1.62, as in the game (not 0.85 of its height). */
    @Override public float m_20192_() { return m_20089_() == Pose.STANDING ? 1.62F : super.m_20192_(); }

    public Inventory m_150109_() { return inventory; }
    /**
     * Always false here, so no player counts as in creative mode; in the game this follows the
     * player's abilities.
     */
    public boolean m_7500_() { return false; }
    /** A message in chat, or in the action bar above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {}

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public String m_6302_() { return name; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? m_150109_().m_36056_() : super.m_6844_(slot);
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) m_150109_().setSelected(stack); else super.m_8061_(slot, stack);
    }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
