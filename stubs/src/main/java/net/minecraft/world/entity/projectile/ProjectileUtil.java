// Stand-in for Minecraft 1.20.1: ray tests against entities' boxes.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /**
     * The entity in the box, passing the filter, whose bounding box the segment from start to end
     * meets nearest to start, within the squared distance given; null if none. Blocks do not stop
     * the segment.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        Vec3 seg = end.m_82546_(start);
        Entity best = null;
        double bestDistSqr = maxDistSqr;
        for (Entity e : shooter.m_9236_().m_6443_(Entity.class, box, filter)) {
            double t = enter(e.m_20191_(), start, end);
            if (t < 0) continue;
            double d = seg.m_82526_(seg) * t * t;
            if (d <= bestDistSqr) { best = e; bestDistSqr = d; }
        }
        return best == null ? null : new EntityHitResult(best);
    }

    /** Where along the segment (0 at start, 1 at end) it enters the box; 0 if it starts inside, -1 if it misses. */
    private static double enter(AABB b, Vec3 start, Vec3 end) {
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] s = {start.f_82479_, start.f_82480_, start.f_82481_};
        double[] d = {end.f_82479_ - s[0], end.f_82480_ - s[1], end.f_82481_ - s[2]};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return -1;
                continue;
            }
            double t1 = (lo[i] - s[i]) / d[i], t2 = (hi[i] - s[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1;
        }
        return tMin;
    }
}
