// Stand-in for Minecraft 1.20.1: the vanilla sound events the mod plays, named by their field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Ids here are minecraft: plus the field name, so a sound prints as minecraft:f_11668_; the
     * game's ids name the sound itself.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
    private static Holder.Reference<SoundEvent> ref(String name) { return new Holder.Reference<>(of(name)); }

    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final Holder.Reference<SoundEvent> f_11689_ = ref("f_11689_");
    public static final SoundEvent f_11705_ = of("f_11705_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11837_ = of("f_11837_");
    public static final SoundEvent f_11851_ = of("f_11851_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11860_ = of("f_11860_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11878_ = of("f_11878_");
    public static final SoundEvent f_11880_ = of("f_11880_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_11992_ = of("f_11992_");
    public static final SoundEvent f_12008_ = of("f_12008_");
    public static final SoundEvent f_12055_ = of("f_12055_");
    public static final SoundEvent f_12089_ = of("f_12089_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final Holder.Reference<SoundEvent> f_12209_ = ref("f_12209_");
    public static final Holder.Reference<SoundEvent> f_12215_ = ref("f_12215_");
    public static final SoundEvent f_12288_ = of("f_12288_");
    public static final SoundEvent f_12451_ = of("f_12451_");
    public static final SoundEvent f_12506_ = of("f_12506_");
    public static final SoundEvent f_12548_ = of("f_12548_");
    public static final SoundEvent f_12554_ = of("f_12554_");
    public static final SoundEvent f_12556_ = of("f_12556_");
    public static final SoundEvent f_12557_ = of("f_12557_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12598_ = of("f_12598_");
    public static final SoundEvent f_12609_ = of("f_12609_");
    public static final SoundEvent f_12626_ = of("f_12626_");
    public static final SoundEvent f_144212_ = of("f_144212_");
    public static final SoundEvent f_215750_ = of("f_215750_");

    private SoundEvents() {}
}
