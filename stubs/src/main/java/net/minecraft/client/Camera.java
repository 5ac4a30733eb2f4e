// Stand-in for Minecraft 1.20.1: the camera, at the player's eyes; its angles are what the
// camera-angle event leaves.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yaw, pitch, roll;

    public void setup(Entity entity) { this.position = entity.m_146892_(); }
    public void setAngles(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }

    public Vec3 m_90583_() { return position; }
    public float m_90590_() { return yaw; }
    public float roll() { return roll; }
}
