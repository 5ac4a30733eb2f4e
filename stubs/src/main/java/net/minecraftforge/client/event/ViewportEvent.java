// Stand-in for Forge 47: camera angles and fog for a frame.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    public ViewportEvent(Camera camera, double partialTick) { this.camera = camera; this.partialTick = partialTick; }

    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }

    public static class ComputeCameraAngles extends ViewportEvent {
        /**
         * No setRoll here, unlike Forge.
         */
        private float yaw, pitch, roll;
        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) { super(camera, partialTick); this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        /**
         * Colours are write-only here; Forge also has getters.
         */
        private float red, green, blue;
        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) { super(camera, partialTick); this.red = red; this.green = green; this.blue = blue; }
        public void setRed(float v) { this.red = v; }
        public void setGreen(float v) { this.green = v; }
        public void setBlue(float v) { this.blue = v; }
    }

    @Cancelable
    public static class RenderFog extends ViewportEvent {
        /**
         * Distances can be set but not read back here; Forge applies them only if the event is
         * cancelled.
         */
        private float nearPlaneDistance, farPlaneDistance;
        public RenderFog(Camera camera, float partialTick, float near, float far) { super(camera, partialTick); this.nearPlaneDistance = near; this.farPlaneDistance = far; }
        public void setNearPlaneDistance(float v) { this.nearPlaneDistance = v; }
        public void setFarPlaneDistance(float v) { this.farPlaneDistance = v; }
    }
}
