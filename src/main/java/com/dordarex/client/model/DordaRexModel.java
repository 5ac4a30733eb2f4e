/*
 * Builds and animates a hierarchical humanoid model whose shape follows an entity's phase id.
 * createBodyLayer declares the part tree once, the constructor looks up the parts it animates by
 * the same names, and m_6973_ runs per frame. Each frame it reads the phase from a DordaRexEntity
 * (0 for any other entity), picks which arms and back spikes are shown, writes leg, arm, body and
 * head angles for that phase, and adds an attack swing on top. Part names must match between
 * createBodyLayer and the constructor, and the spikes must stay children of body because they are
 * looked up there.
 */
package com.dordarex.client.model;

import com.dordarex.entity.DordaRexEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Model encji dordaRex.
 * Faza 0 — normalna    Faza 1 — ranna
 * Faza 2 — pół-mutant (zmutowane lewe ramię)   Faza 3 — pełny mutant (spike'i na plecach)
 */
public class DordaRexModel<T extends LivingEntity> extends HierarchicalModel<T> {

    // -------------------------------------------------------
    // Lokacja warstwy modelu
    // -------------------------------------------------------
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(
                    new ResourceLocation("dordarex", "dordarex"), "main");

    // -------------------------------------------------------
    // Części modelu
    // -------------------------------------------------------
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    /**
     * Each mutant arm has the same first three pose values as its normal arm (-4, 2, 0 on the
     * left, 4, 2, 0 on the right), and m_6973_ shows only one of each pair at a time.
     */
    private final ModelPart leftArmMutant;
    private final ModelPart rightArmMutant;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;
    /**
     * Children of body rather than root, so they take on the body's angles on top of their own
     * pose.
     */
    private final ModelPart spikeLeft;
    private final ModelPart spikeRight;

    // -------------------------------------------------------
    // Konstruktor
    // -------------------------------------------------------
    public DordaRexModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArmMutant = root.m_171324_("left_arm_mutant");
        this.rightArmMutant = root.m_171324_("right_arm_mutant");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
        // Looked up on body, not root, because createBodyLayer adds both spikes under body.
        this.spikeLeft = body.m_171324_("spike_left");
        this.spikeRight = body.m_171324_("spike_right");
    }

    // -------------------------------------------------------
    // Definicja warstwy — rozmiar tekstury (64x64)
    // -------------------------------------------------------
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Parts added on head or body become their children, and all others hang directly off this
        // root.
        PartDefinition root = mesh.m_171576_();

        // ---- HEAD ----
        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-4f, -8f, -4f, 8f, 8f, 8f),
                PartPose.m_171419_(0f, 0f, 0f));

        // Horns and visor are children of head and have no fields, so they only move with the head
        // and are never animated on their own; the horns lean -20 and 20 degrees, mirrored.
        head.m_171599_("left_horn",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 0)
                        .m_171481_(-1f, -5f, -1f, 2f, 5f, 2f),
                PartPose.m_171423_(-3f, -8f, -1f, 0f, 0f, (float) Math.toRadians(-20)));

        head.m_171599_("right_horn",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 0)
                        .m_171481_(-1f, -5f, -1f, 2f, 5f, 2f),
                PartPose.m_171423_(3f, -8f, -1f, 0f, 0f, (float) Math.toRadians(20)));

        // Its third coordinate, -4.01, lies 0.01 past the head cube's -4, and its last size is 0,
        // so it sits as a flat sheet just in front of that face.
        head.m_171599_("visor",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 1)
                        .m_171481_(-3.5f, -3f, -4.01f, 7f, 2f, 0f),
                PartPose.m_171419_(0f, 0f, 0f));

        // ---- BODY ----
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 16)
                        .m_171481_(-4f, 0f, -2f, 8f, 12f, 4f),
                PartPose.m_171419_(0f, 0f, 0f));

        // Both spikes use the same cube at x -2 and 2, tilted -25 degrees on the first angle and
        // mirrored at -20 and 20 degrees on the third.
        body.m_171599_("spike_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 32)
                        .m_171481_(-1f, -5f, 0f, 2f, 5f, 2f),
                PartPose.m_171423_(-2f, 3f, 1.5f, (float) Math.toRadians(-25), 0f, (float) Math.toRadians(-20)));

        body.m_171599_("spike_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(56, 32)
                        .m_171481_(-1f, -5f, 0f, 2f, 5f, 2f),
                PartPose.m_171423_(2f, 3f, 1.5f, (float) Math.toRadians(-25), 0f, (float) Math.toRadians(20)));

        // ---- LEFT ARM (normalna) ----
        root.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 16)
                        .m_171481_(-4f, -2f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(-4f, 2f, 0f));

        // ---- RIGHT ARM (normalna) ----
        root.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 48)
                        .m_171481_(0f, -2f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(4f, 2f, 0f));

        // ---- LEFT ARM MUTANT ----
        root.m_171599_("left_arm_mutant",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-6f, 0f, -3f, 6f, 16f, 6f),
                PartPose.m_171423_(-4f, 2f, 0f, (float) Math.toRadians(10), 0f, (float) Math.toRadians(-20)));

        // ---- RIGHT ARM MUTANT ----
        root.m_171599_("right_arm_mutant",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 32)
                        .m_171481_(0f, 0f, -3f, 6f, 16f, 6f),
                PartPose.m_171423_(4f, 2f, 0f, (float) Math.toRadians(10), 0f, (float) Math.toRadians(20)));

        // ---- LEFT LEG ----
        root.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 48)
                        .m_171481_(-2f, 0f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(-2f, 12f, 0f));

        // ---- RIGHT LEG ----
        root.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 48)
                        .m_171481_(-2f, 0f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(2f, 12f, 0f));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    // -------------------------------------------------------
    // Animacja
    // -------------------------------------------------------
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Runs on every part before any branch writes; phase 0 never sets head.f_104205_ or
        // body.f_104205_, and body.f_104204_ is only written on attack, so these fields show
        // whatever this call leaves.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // Phases above 3 fall into the phase-3 branch through the >= test, while a negative phase
        // matches no branch, so only the visibility flags and head angles are set.
        int phase = entity instanceof DordaRexEntity e ? e.getPhaseId() : 0;
        boolean isMutant2 = phase >= 2;
        boolean isMutant3 = phase >= 3;

        // Each normal arm gets the opposite flag of its mutant twin. The left side turns mutant at
        // phase 2, and the right side and both spikes at phase 3; at phase 2, for example, only
        // leftArmMutant and rightArm are shown.
        leftArm.f_104207_ = !isMutant2;
        rightArm.f_104207_ = !isMutant3;
        leftArmMutant.f_104207_ = isMutant2;
        rightArmMutant.f_104207_ = isMutant3;
        spikeLeft.f_104207_ = isMutant3;
        spikeRight.f_104207_ = isMutant3;

        // Head follows look direction
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        // Degrees to radians, e.g. a headPitch of 90 gives about 1.571.
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);

        // A slow clock: at ageInTicks 100, idle is 5, and breathe scales its result by 0.02 to
        // keep it a small offset.
        float idle = ageInTicks * 0.05f;
        float breathe = Mth.m_14031_(idle) * 0.02f;

        // Wahanie nóg i rąk zależne od ruchu
        float spd = isMutant3 ? 0.5f : 0.75f;
        // Phase 3 uses 0.5 instead of 0.75 for a slower cadence. Both swings scale with
        // limbSwingAmount, so an entity standing still (0) gets none, and the legs swing harder
        // (1.1) than the arms (0.9).
        float legSwing = Mth.m_14089_(limbSwing * spd) * 1.1f * limbSwingAmount;
        float armSwing = Mth.m_14089_(limbSwing * spd) * 0.9f * limbSwingAmount;

        // The legs get opposite values, and each arm is opposite to the leg on its own side (left
        // leg +legSwing, left arm -armSwing).
        if (phase == 0) {
            leftLeg.f_104203_ = legSwing;
            rightLeg.f_104203_ = -legSwing;
            leftArm.f_104203_ = -armSwing;
            rightArm.f_104203_ = armSwing;
            body.f_104203_ = breathe;
            leftArm.f_104205_ = (float) Math.toRadians(-5);
            rightArm.f_104205_ = (float) Math.toRadians(5);

        } else if (phase == 1) {
            leftLeg.f_104203_ = legSwing;
            rightLeg.f_104203_ = -legSwing;
            // The left arm keeps a fixed 0.2 offset and a -25 degree lean in this phase, while the
            // right arm stays as in phase 0.
            leftArm.f_104203_ = -armSwing + 0.2f;
            rightArm.f_104203_ = armSwing;
            leftArm.f_104205_ = (float) Math.toRadians(-25);
            rightArm.f_104205_ = (float) Math.toRadians(5);
            body.f_104203_ = breathe + 0.08f;
            head.f_104205_ = 0.05f;

        } else if (phase == 2) {
            // The legs swing at 0.8 of the full amount here and at 0.65 in phase 3.
            leftLeg.f_104203_ = legSwing * 0.8f;
            rightLeg.f_104203_ = -legSwing * 0.8f;
            // The mutant left arm starts at 20 degrees and moves with half the arm swing; the
            // right arm is still the normal one here.
            leftArmMutant.f_104203_ = (float) Math.toRadians(20) + armSwing * 0.5f;
            leftArmMutant.f_104205_ = (float) Math.toRadians(-30);
            rightArm.f_104203_ = armSwing;
            rightArm.f_104205_ = (float) Math.toRadians(5);
            // A fixed -5 degree lean, plus a small term driven by idle at 0.4 of its rate.
            body.f_104205_ = (float) Math.toRadians(-5) + Mth.m_14031_(idle * 0.4f) * 0.02f;
            body.f_104203_ = 0.1f + breathe;
            head.f_104205_ = (float) Math.toRadians(6);
            // Pulsacja lewego ramienia mutanta
            leftArmMutant.f_104203_ += Mth.m_14031_(ageInTicks * 0.35f) * 0.05f;

        } else if (phase >= 3) {
            leftLeg.f_104203_ = legSwing * 0.65f;
            rightLeg.f_104203_ = -legSwing * 0.65f;
            // Both mutant arms share one base of -50 degrees with 0.4 of the arm swing.
            float armPitch = (float) Math.toRadians(-50) + armSwing * 0.4f;
            leftArmMutant.f_104203_ = armPitch;
            rightArmMutant.f_104203_ = armPitch;
            leftArmMutant.f_104205_ = (float) Math.toRadians(-30);
            rightArmMutant.f_104205_ = (float) Math.toRadians(30);
            body.f_104203_ = 0.25f + Mth.m_14031_(idle * 0.3f) * 0.03f;
            body.f_104205_ = Mth.m_14031_(ageInTicks * 0.1f) * 0.025f;
            // Replaces the plain head pitch set earlier with one offset by -0.12, e.g. a headPitch
            // of 0 gives -0.12.
            head.f_104203_ = -0.12f + headPitch * ((float)Math.PI / 180F);
            head.f_104205_ = Mth.m_14031_(ageInTicks * 0.22f) * 0.05f;
            // Asymetryczna pulsacja ramion mutanta
            float armPulse = Mth.m_14031_(ageInTicks * 0.4f) * 0.06f;
            // Must follow the armPitch assignments, or they would overwrite the pulse.
            leftArmMutant.f_104203_ += armPulse;
            rightArmMutant.f_104203_ -= armPulse;
        }

        // Animacja ataku
        float attack = entity.m_21324_(1f);
        // Only a nonzero attack value changes anything, so between attacks the phase pose stands
        // untouched.
        if (attack > 0f) {
            float sw = Mth.m_14031_(attack * (float) Math.PI);
            // The swing goes to whichever right arm is shown: the mutant one from phase 3, and the
            // normal one otherwise, since rightArm stays visible up to phase 2.
            if (isMutant3) {
                rightArmMutant.f_104203_ -= sw * 1.8f;
                rightArmMutant.f_104205_ = (float) Math.toRadians(30) - sw * 0.3f;
            } else {
                rightArm.f_104203_ -= sw * 1.8f;
                rightArm.f_104205_ = (float) Math.toRadians(5) - sw * 0.3f;
            }
            // The only place body.f_104204_ is written.
            body.f_104204_ = sw * 0.2f;
        }
    }

    @Override
    public ModelPart m_142109_() {
        // Returns the same part passed to the constructor, so it is the tree whose children
        // m_6973_ writes to.
        return root;
    }
}
