// Stand-in for Minecraft 1.20.1: the entity renderers by type; each frame it runs the renderer of
// every mod entity near the player (through the model's posing; nothing is drawn).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public void build(Map<EntityType<?>, EntityRendererProvider<?>> providers, Map<ModelLayerLocation, LayerDefinition> layers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> m_114382_(T entity) { return (EntityRenderer<T>) renderers.get(entity.m_6095_()); }

    public void renderAll(ClientLevel level) {
        for (Entity e : level.m_104735_()) {
            EntityRenderer<Entity> r = m_114382_(e);
            // Each renderer gets partial tick 1, a fresh pose stack, discarding buffers and a
            // fixed light value, with no culling, unlike Minecraft's interpolated, culled frame.
            if (r != null && !e.m_213877_()) r.m_7392_(e, e.m_146908_(), 1.0F, new PoseStack(), MultiBufferSource.discard(), 0xF000F0);
        }
    }
}
