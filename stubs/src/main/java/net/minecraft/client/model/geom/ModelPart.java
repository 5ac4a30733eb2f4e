// Stand-in for Minecraft 1.20.1: a baked model part with its pose and children.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

/**
 * This part holds no cubes, so nothing it poses is drawn here, while Minecraft's part also carries
 * its cube list.
 */
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final PartPose initial;
    private final Map<String, ModelPart> children;

    public ModelPart(PartPose pose, Map<String, ModelPart> children) {
        this.initial = pose;
        this.children = children;
        m_233569_();
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_233569_() {
        f_104200_ = initial.x(); f_104201_ = initial.y(); f_104202_ = initial.z();
        f_104203_ = initial.xRot(); f_104204_ = initial.yRot(); f_104205_ = initial.zRot();
    }
}
