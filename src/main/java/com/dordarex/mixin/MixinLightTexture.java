/*
 * After each light-texture update ends, darkens that texture's dimmest pixels that are not black,
 * in place, and calls m_117985_ only when at least one pixel changed.
 */
package com.dordarex.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injected at the TAIL of updateLightTexture (m_109881_, as the game names it at run time), so it
 * edits the pixels that method has just written.
 */
@Mixin(LightTexture.class)
public abstract class MixinLightTexture {

    /**
     * LightTexture's own DynamicTexture, whose NativeImage the injector reads and rewrites.
     */
    @Shadow
    @Final
    private DynamicTexture f_109870_;

    /**
     * The lower bound is exclusive: a pixel qualifies when the integer mean of r, g and b is 1 to
     * 54, so 54, 54, 55 (sum 163, mean 54) is darkened.
     */
    private static final int DARK_THRESHOLD = 55;
    private static final float DARKEN_FACTOR = 0.12F;

    @Inject(method = "m_109881_", at = @At("TAIL"))
    private void dordarex$trueDarkness(float partialTick, CallbackInfo ci) {
        // Both null checks leave the texture untouched.
        if (f_109870_ == null) return;

        NativeImage nativeImage = f_109870_.m_117991_();
        if (nativeImage == null) return;

        boolean modified = false;

        for (int y = 0; y < nativeImage.m_85084_(); y++) {
            for (int x = 0; x < nativeImage.m_84982_(); x++) {
                int abgr = nativeImage.m_84985_(x, y);
                int a = (abgr >> 24) & 0xFF;
                int b = (abgr >> 16) & 0xFF;
                int g = (abgr >> 8) & 0xFF;
                int r = abgr & 0xFF;

                int avgBrightness = (r + g + b) / 3;

                // A mean of 0 is skipped, so pure black stays as it is; for r 40, g 30, b 20 (mean
                // 30) the channels become 5, 4 and 2 after rounding.
                if (avgBrightness > 0 && avgBrightness < DARK_THRESHOLD) {
                    int newR = Math.round(r * DARKEN_FACTOR);
                    int newG = Math.round(g * DARKEN_FACTOR);
                    int newB = Math.round(b * DARKEN_FACTOR);

                    // Alpha keeps its byte, and the channels are repacked in the abgr order they
                    // were read in.
                    int newAbgr = (a << 24) | (newB << 16) | (newG << 8) | newR;
                    nativeImage.m_84988_(x, y, newAbgr);
                    modified = true;
                }
            }
        }

        if (modified) {
            f_109870_.m_117985_();
        }
    }
}
