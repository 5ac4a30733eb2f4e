/*
 * Renders the main mob by picking one of three textures from its synced phase id, adding an
 * emissive eye layer, and drawing boss-mode mobs 1.3 times larger by scaling the pose stack around
 * the base render call.
 */
package com.dordarex.entity;

import com.dordarex.client.model.DordaRexModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DordaRexRenderer extends MobRenderer<DordaRexEntity, DordaRexModel<DordaRexEntity>> {
    private static final ResourceLocation TEXTURE_PHASE_0 =
            new ResourceLocation("dordarex", "textures/entity/dordarex_phase0.png");
    private static final ResourceLocation TEXTURE_PHASE_1 =
            new ResourceLocation("dordarex", "textures/entity/dordarex_phase1.png");
    private static final ResourceLocation TEXTURE_PHASE_2 =
            new ResourceLocation("dordarex", "textures/entity/dordarex_phase2.png");

    public DordaRexRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DordaRexModel<>(ctx.m_174023_(DordaRexModel.LAYER_LOCATION)), 0.5f);
        // Emissive eye-glow layer (fullbright eyes RenderType, dordarex_eyes.png).
        this.m_115326_(new DordaRexEyesLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(DordaRexEntity entity) {
        // Only 1 and 2 have their own textures; 0 and any other id fall back to the phase-0
        // texture.
        return switch (entity.getPhaseId()) {
            case 1 -> TEXTURE_PHASE_1;
            case 2 -> TEXTURE_PHASE_2;
            default -> TEXTURE_PHASE_0;
        };
    }

    @Override
    public void m_7392_(DordaRexEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isBossMode()) {
            // Push and pop bracket the scale so it applies to this mob alone and does not leak
            // into whatever is drawn next with the same stack.
            poseStack.m_85836_();
            poseStack.m_85841_(1.3f, 1.3f, 1.3f);
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        } else {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }
}
