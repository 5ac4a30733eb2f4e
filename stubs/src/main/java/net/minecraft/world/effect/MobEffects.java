// Stand-in for Minecraft 1.20.1: the effects the mod applies, named by what its code says of them
// or, where it says nothing, by field.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("f_19591_");
    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19604_ = new MobEffect("f_19604_");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19610_ = new MobEffect("f_19610_");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
    private MobEffects() {}
}
