// Stand-in for Forge 47: fired at each stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL }

    private final Stage stage;
    private final Camera camera;
    private final float partialTick;
    /**
     * A fresh pose stack for each event here; Forge passes the level renderer's own, already set
     * up for the camera.
     */
    private final PoseStack poseStack = new PoseStack();

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick) { this.stage = stage; this.camera = camera; this.partialTick = partialTick; }

    public Stage getStage() { return stage; }
    public Camera getCamera() { return camera; }
    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
}
