// Stand-in for Mojang's blaze3d: collects vertices between begin and end (and draws nothing).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private int vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        vertices = 0;
    }
    /**
     * Pose and position are ignored here; Minecraft's builder transforms and stores them.
     */
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public void m_5752_() { vertices++; }
    void end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
    }
    public int vertices() { return vertices; }
}
