// Stand-in for Minecraft 1.20.1: draws a living entity: it poses the model, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    @Override public M m_7200_() { return f_115290_; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }
    public List<RenderLayer<T, M>> layers() { return f_115291_; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float age = entity.f_19797_ + partialTick;
        float headYaw = entity.m_146908_() - entity.f_20883_;
        // Limb swing and amount are fixed at 0, and head yaw is neither wrapped nor interpolated,
        // unlike Minecraft; the buffer is fetched but nothing is drawn.
        f_115290_.m_6973_(entity, 0.0F, 0.0F, age, headYaw, entity.m_146909_());
        buffers.m_6299_(RenderType.entityCutout(m_5478_(entity)));
        for (RenderLayer<T, M> layer : f_115291_)
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTick, age, headYaw, entity.m_146909_());
        pose.m_85849_();
    }
}
