// Stand-in for Minecraft 1.20.1: makes an entity renderer from the baked model layers.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;
        public Context(Map<ModelLayerLocation, LayerDefinition> layers) { this.layers = layers; }
        public ModelPart m_174023_(ModelLayerLocation location) {
            LayerDefinition def = layers.get(location);
            // A missing layer throws NoSuchElementException here, where Minecraft throws
            // IllegalArgumentException.
            if (def == null) throw new NoSuchElementException("No model for layer " + location);
            return def.m_171564_();
        }
    }
}
