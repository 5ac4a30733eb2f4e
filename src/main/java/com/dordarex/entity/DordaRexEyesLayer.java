package com.dordarex.entity;

import com.dordarex.client.model.DordaRexModel;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/** Emissive eye-glow layer : renders {@code dordarex_eyes.png} with the
 *  fullbright eyes RenderType so the eyes stay bright in the dark. */
public class DordaRexEyesLayer<T extends DordaRexEntity>
        extends EyesLayer<T, DordaRexModel<T>> {
    /**
     * Built once and shared by every layer instance; m_5708_ returns it on each call.
     */
    private static final RenderType EYES = RenderType.m_110488_(
            new ResourceLocation("dordarex", "textures/entity/dordarex_eyes.png"));

    public DordaRexEyesLayer(RenderLayerParent<T, DordaRexModel<T>> parent) {
        super(parent);
    }

    @Override
    public RenderType m_5708_() {
        return EYES;
    }
}
