/*
 * Draws a stationary dark figure with two red eyes just beyond a given block position, turned
 * toward the player, as textured quads rendered after entities. show stores the position and
 * restarts the frame count, hide clears it, and onRenderLevel draws from that static state, so no
 * entity exists behind it. Opacity grows over the first 200 frames and pulses on a sine wave. The
 * eyes are drawn in a second pass under the same pose so they sit on the figure.
 */
package com.dordarex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class WatcherRenderer {

    private static final ResourceLocation WATCHER_TEXTURE =
            new ResourceLocation("dordarex", "textures/entity/ai_watcher.png");

    /**
     * Block the figure stands beyond; null together with visible false means hidden.
     */
    private static BlockPos windowPos = null;
    private static boolean visible = false;
    /**
     * Frames since show; drives both the fade-in and the pulse.
     */
    private static int framesVisible = 0;

    /**
     * Calling again with another position moves the figure and restarts its fade-in from frame 0.
     */
    public static void show(BlockPos window) {
        windowPos = window;
        visible = true;
        framesVisible = 0;
    }

    public static void hide() {
        visible = false;
        windowPos = null;
        framesVisible = 0;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (!visible || windowPos == null) return;
        // Only the AFTER_ENTITIES stage draws, so framesVisible counts frames rather than render
        // stages.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        framesVisible++;

        // Watcher is fake — only renders, never ticks, never pathfinds
        // Position: outside the window
        Vec3 playerPos = mc.f_91074_.m_20182_();
        // Horizontal direction from player to window centre, normalised; the figure stands 1.2
        // blocks further along it, beyond the window. Example: player at x 0, z 0 and window at
        // (3, 64, 4) give n ≈ (0.614, 0.789) and feet at about (4.24, 63, 5.45).
        double dx = windowPos.m_123341_() + 0.5 - playerPos.f_82479_;
        double dz = windowPos.m_123343_() + 0.5 - playerPos.f_82481_;
        double len = Math.sqrt(dx * dx + dz * dz);
        double nx = dx / len;
        double nz = dz / len;

        // Stand 1.2 blocks outside the window, facing player
        double ex = windowPos.m_123341_() + 0.5 + nx * 1.2;
        // One block below the window block, so the 2.5-block quad spans window y−1 to y+1.5.
        double ey = windowPos.m_123342_() - 1.0;
        double ez = windowPos.m_123343_() + 0.5 + nz * 1.2;

        // Slow pulse
        float pulse = (float)(0.6 + 0.4 * Math.sin(framesVisible * 0.05));
        // Opacity increases over time
        float growthAlpha = Math.min(1f, framesVisible / 200f);
        // pulse swings 0.2 to 1.0 with a period of about 126 frames, and the base ramps from 0.3
        // to 0.8 over 200 frames, so alpha stays within 0.06 to 0.8. A full pulse after frame 200
        // gives 0.8, or vertex alpha 204.
        float alpha = pulse * (0.3f + 0.5f * growthAlpha);

        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();
        poseStack.m_85836_();
        // Positions in this stage are relative to the camera, so the world position is offset by
        // cam.
        poseStack.m_85837_(ex - cam.f_82479_, ey - cam.f_82480_, ez - cam.f_82481_);
        // atan2 of the negated direction turns the quad back toward the player; n = (1, 0) gives
        // −90 degrees.
        float yaw = (float) Math.toDegrees(Math.atan2(-nx, -nz));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, WATCHER_TEXTURE);

        // 2.5-block tall flat quad
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        // The quad spans x −0.5 to 0.5 and y 0 to 2.5 at z 0 in the rotated frame, standing
        // upright from the feet.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        float w = 0.5f; // half width
        float h = 2.5f; // height
        // Near-zero RGB tint so the silhouette stays dark
        int r = 10, g = 5, b = 10;
        int a = (int)(alpha * 255);

        // Front face
        buf.m_252986_(poseStack.m_85850_().m_252922_(), -w, 0, 0).m_7421_(0,1).m_6122_(r,g,b,a).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(),  w, 0, 0).m_7421_(1,1).m_6122_(r,g,b,a).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(),  w, h, 0).m_7421_(1,0).m_6122_(r,g,b,a).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), -w, h, 0).m_7421_(0,0).m_6122_(r,g,b,a).m_5752_();

        // The body must be submitted here, because drawEyes restarts the shared buffer with its
        // own shader and format.
        Tesselator.m_85913_().m_85914_();

        // Draw eye pair (two red dots, diminishing as alpha fades)
        drawEyes(poseStack, buf, h, alpha);

        // Blend and pose are released only after the eyes, which reuse this pose and need blending
        // for their alpha.
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }

    /**
     * Draws two red 0.12-block squares centred at x ±0.15 and y 2.125 (85% of the 2.5 height), at
     * z 0.01 so they sit just in front of the body. Eye alpha is body alpha doubled and capped at
     * 1, so body 0.3 gives 153 and 0.5 or more gives 255.
     */
    private static void drawEyes(PoseStack poseStack, BufferBuilder buf, float bodyH, float alpha) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        float eyeY = bodyH * 0.85f;
        float eyeSize = 0.06f;
        int ea = (int)(Math.min(1f, alpha * 2f) * 255);
        // Left eye
        float lx = -0.15f;
        buf.m_252986_(poseStack.m_85850_().m_252922_(), lx - eyeSize, eyeY - eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), lx + eyeSize, eyeY - eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), lx + eyeSize, eyeY + eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), lx - eyeSize, eyeY + eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        // Right eye
        float rx = 0.15f;
        buf.m_252986_(poseStack.m_85850_().m_252922_(), rx - eyeSize, eyeY - eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), rx + eyeSize, eyeY - eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), rx + eyeSize, eyeY + eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        buf.m_252986_(poseStack.m_85850_().m_252922_(), rx - eyeSize, eyeY + eyeSize, 0.01f).m_6122_(255,0,0,ea).m_5752_();
        Tesselator.m_85913_().m_85914_();
    }
}
