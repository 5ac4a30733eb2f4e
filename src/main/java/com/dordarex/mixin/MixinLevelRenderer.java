package com.dordarex.mixin;

import com.dordarex.client.SkyEffectsHandler;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * renderSky (m_202423_) sizes the sun's quad with 30.0F; the moon's 20.0F is left alone.
 */
@Mixin(LevelRenderer.class)
public abstract class MixinLevelRenderer {

    /** While SkyEffectsHandler covers the sun, its quad has size 0, so nothing is drawn there. */
    @ModifyConstant(method = "m_202423_", constant = @Constant(floatValue = 30.0F))
    private float dordarex$hideSun(float sunSize) {
        return SkyEffectsHandler.shouldHideSun() ? 0.0F : sunSize;
    }
}
