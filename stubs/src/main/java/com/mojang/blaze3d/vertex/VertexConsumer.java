// Stand-in for Mojang's blaze3d: takes vertices (and draws nothing).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_7421_(float u, float v);
    VertexConsumer m_6122_(int r, int g, int b, int a);
    void m_5752_();
}
