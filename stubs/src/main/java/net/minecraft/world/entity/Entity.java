// Stand-in for Minecraft 1.20.1: an entity with position, rotation, size and synced data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private boolean invulnerable;
    private Component customName;
    private Pose pose = Pose.STANDING;
    public int f_19797_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() {}

    /**
     * Only counts the tick; the game's Entity tick also runs the base tick, with fire, portals and
     * fluids.
     */
    public void m_8119_() { f_19797_++; }

    // ── identity ──
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    // ── position and rotation ──
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    /**
     * 0.85 of the pose height for every entity; in the game Player and other types override their
     * eye height.
     */
    public float m_20192_() { return m_6972_(pose).f_20378_ * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    /**
     * Ignores partialTick, where the game blends the last and current position.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        double cosYaw = Math.cos(yaw), sinYaw = Math.sin(yaw), cosPitch = Math.cos(pitch), sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = pitch; }
    public void m_5616_(float yaw) {}
    public void m_5618_(float yaw) {}
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    // ── size ──
    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public float m_20206_() { return m_6972_(pose).f_20378_; }
    public float m_20205_() { return m_6972_(pose).f_20377_; }
    public AABB m_20191_() {
        double hw = m_20205_() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + m_20206_(), z + hw);
    }

    // ── distances ──
    public float m_20270_(Entity o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity o) { return m_20275_(o.x, o.y, o.z); }

    // ── flags ──
    public void m_20331_(boolean b) { invulnerable = b; }
    // Silent, invisible, glowing and a shown name change only what is drawn or heard; nothing is.
    public void m_20225_(boolean b) {}
    public void m_6842_(boolean b) {}
    public void m_146915_(boolean b) {}
    public void m_20340_(boolean b) {}
    public void m_6593_(Component name) { this.customName = name; }
    public Component m_7770_() { return customName; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.id().m_135815_()); }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public boolean m_6094_() { return true; }
    protected void m_7324_(Entity other) {}

    // ── life ──
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /**
     * Leaves out removal and fire immunity, which the game's check also makes an entity
     * invulnerable to.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable && !source.bypassesInvulnerability(); }
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source) && false; }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    /** The block the entity looks at within range; like the game's, this ray hits blocks only. */
    public HitResult m_19907_(double range, float partialTick, boolean fluids) {
        Vec3 eye = m_146892_();
        Vec3 look = m_20154_();
        // Steps 0.05 blocks along the ray and counts any hit cell as a full cube, where the game
        // clips against block shapes, so the hit point can lie up to 0.05 past the face.
        for (double d = 0; d <= range; d += 0.05) {
            Vec3 p = eye.m_82549_(look.m_82490_(d));
            BlockPos bp = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            var state = level.m_8055_(bp);
            if (!state.m_60795_() && (fluids || state.m_60734_().isSolidBlock() || !isFluid(state))) {
                return new BlockHitResult(p, face(p, bp), bp, false);
            }
        }
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        // A miss always reports UP here; the game takes the side from the ray's direction.
        return new BlockHitResult(end, Direction.UP, BlockPos.containing(end.f_82479_, end.f_82480_, end.f_82481_), true);
    }

    /** The face of the block whose plane lies nearest the point where the ray came in. */
    private static Direction face(Vec3 p, BlockPos bp) {
        double x = p.f_82479_ - bp.m_123341_(), y = p.f_82480_ - bp.m_123342_(), z = p.f_82481_ - bp.m_123343_();
        double[] d = {y, 1 - y, z, 1 - z, x, 1 - x};
        int best = 0;
        for (int i = 1; i < 6; i++) if (d[i] < d[best]) best = i;
        return Direction.values()[best];
    }

    private static boolean isFluid(net.minecraft.world.level.block.state.BlockState state) {
        String path = state.m_60734_().id().m_135815_();
        return path.equals("water") || path.equals("lava");
    }

    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}

    /**
     * Empty bodies, where the game declares both abstract; nothing is saved or loaded.
     */
    public void m_7380_(CompoundTag tag) {}
    public void m_7378_(CompoundTag tag) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + String.format(" %.1f, %.1f, %.1f]", x, y, z);
    }
}
