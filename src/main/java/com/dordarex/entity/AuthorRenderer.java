/*
 * Draws AuthorEntity with DordaRexModel, which is baked from DordaRexModel.LAYER_LOCATION, and
 * always with the same author texture.
 */
package com.dordarex.entity;

import com.dordarex.client.model.DordaRexModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AuthorRenderer extends MobRenderer<AuthorEntity, DordaRexModel<AuthorEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dordarex", "textures/entity/author.png");

    public AuthorRenderer(EntityRendererProvider.Context context) {
        // The 0.5f passed to MobRenderer is the shadow radius.
        super(context, new DordaRexModel<>(context.m_174023_(DordaRexModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(AuthorEntity entity) {
        // The texture is the same for every phase, so the phase is shown only by particles.
        return TEXTURE;
    }
}
