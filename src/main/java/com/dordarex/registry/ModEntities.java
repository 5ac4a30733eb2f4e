/*
 * Declares three entity types on a deferred register in the dordarex namespace. Each builder sits
 * inside a supplier, so the type is built when the register runs rather than when this class
 * loads.
 */
package com.dordarex.registry;

import com.dordarex.entity.AuthorEntity;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.entity.DordaRexPreviewEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dordarex");

    /**
     * DORDAREX and AUTHOR use MobCategory.MONSTER and the preview type uses MISC. All three pass
     * the same arguments to m_20699_ and m_20702_.
     */
    public static final RegistryObject<EntityType<DordaRexEntity>> DORDAREX =
            ENTITIES.register("dordarex",
                    () -> EntityType.Builder.m_20704_(DordaRexEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(80)
                            .m_20712_("dordarex"));

    /**
     * In each entry the string given to m_20712_ repeats the registry name, so a rename should
     * change both.
     */
    public static final RegistryObject<EntityType<DordaRexPreviewEntity>> DORDAREX_PREVIEW =
            ENTITIES.register("dordarex_preview",
                    () -> EntityType.Builder.m_20704_(DordaRexPreviewEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(80)
                            .m_20712_("dordarex_preview"));

    public static final RegistryObject<EntityType<AuthorEntity>> AUTHOR =
            ENTITIES.register("author",
                    () -> EntityType.Builder.m_20704_(AuthorEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(80)
                            .m_20712_("author"));
}
