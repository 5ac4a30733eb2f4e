// Stand-in for Forge 47: mods add attributes to entity types that already have some (vanilla ones).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    /** Adds the attribute at its default value to the type's attributes. */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        AttributeSupplier.Builder builder = AttributeSupplier.m_22244_();
        DefaultAttributes.m_22297_(type).values().forEach(builder::m_22268_);
        DefaultAttributes.put(type, builder.m_22266_(attribute).m_22265_());
    }
}
