/*
 * Draws the preview mob with the same model and shadow size as the main renderer, but always with
 * the phase-0 texture, no eye layer and no boss scaling.
 */
package com.dordarex.entity;

import com.dordarex.client.model.DordaRexModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DordaRexPreviewRenderer extends MobRenderer<DordaRexPreviewEntity, DordaRexModel<DordaRexPreviewEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dordarex", "textures/entity/dordarex_phase0.png");

    public DordaRexPreviewRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DordaRexModel<>(ctx.m_174023_(DordaRexModel.LAYER_LOCATION)), 0.5f);
    }

    /**
     * Ignores the entity's phase id.
     */
    @Override
    public ResourceLocation m_5478_(DordaRexPreviewEntity entity) { return TEXTURE; }
}
