/*
 * Builds a circular boss arena around (cx, cy, cz) by queuing block placements through
 * AsyncWorldBuilder instead of setting blocks directly. It queues a floor disc of radius 15 one
 * block below cy with a six-high column above each floor cell, then four pillars, a ring wall, a
 * two-block altar at the centre and four blocks around it. Every later step is queued after the
 * columns, so for shared positions its entries come later in the queue.
 */
package com.dordarex.boss;

import com.dordarex.world.AsyncWorldBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

public class BossArenaBuilder {

    private static final int RADIUS = 15;

    public static void build(ServerLevel level, int cx, int cy, int cz) {
        int baseY = cy - 1;

        // ── Piso circular ─────────────────────────────────────────────────────
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                // Keeps cells with x² + z² ≤ 225: (15, 0) stays, while (11, 11) with 242 is
                // dropped.
                if (x*x + z*z > RADIUS*RADIUS) continue;

                BlockPos floor = new BlockPos(cx + x, baseY, cz + z);
                AsyncWorldBuilder.enqueue(level, floor, Blocks.f_50080_.m_49966_());

                // Six blocks above each floor block
                for (int y = 1; y <= 6; y++) {
                    AsyncWorldBuilder.enqueue(level, floor.m_6630_(y),
                            Blocks.f_50016_.m_49966_());
                }
            }
        }

        // ── Pilares ───────────────────────────────────────────────────────────
        int[][] pillars = {
            {cx + RADIUS - 2, cz},
            {cx - RADIUS + 2, cz},
            {cx,              cz + RADIUS - 2},
            {cx,              cz - RADIUS + 2}
        };

        // Pillars stand 13 blocks out on the four axes, with body blocks from baseY+1 to baseY+4
        // and a different top block at baseY+5.
        for (int[] pillar : pillars) {
            int px = pillar[0];
            int pz = pillar[1];
            for (int y = 0; y <= 4; y++) {
                BlockPos pos = new BlockPos(px, baseY + 1 + y, pz);
                // Pillar body
                if (y < 4) {
                    AsyncWorldBuilder.enqueue(level, pos, Blocks.f_50135_.m_49966_());
                } else {
                    // Top of the pillar
                    AsyncWorldBuilder.enqueue(level, pos, Blocks.f_50312_.m_49966_());
                }
            }
        }

        // ── Surrounding walls (ring) ──────────────────────────────────────────
        for (int angle = 0; angle < 360; angle += 5) {
            double rad = Math.toRadians(angle);
            // Sampling every 5 degrees gives 72 points; the int cast truncates toward zero, so at
            // 45 degrees 10.6 becomes 10 and the block lands at offset (10, 10).
            int wx = cx + (int)(Math.cos(rad) * RADIUS);
            int wz = cz + (int)(Math.sin(rad) * RADIUS);
            // Each wall point is four blocks high, which stays inside the six-high column queued
            // above the floor.
            for (int y = 0; y <= 3; y++) {
                AsyncWorldBuilder.enqueue(level, new BlockPos(wx, baseY + 1 + y, wz),
                        Blocks.f_50135_.m_49966_());
            }
        }

        // ── Altar central ─────────────────────────────────────────────────────
        AsyncWorldBuilder.enqueue(level, new BlockPos(cx, baseY + 1, cz),
                Blocks.f_50723_.m_49966_());

        // The second altar block sits directly on top of the first.
        AsyncWorldBuilder.enqueue(level, new BlockPos(cx, baseY + 2, cz),
                Blocks.f_50084_.m_49966_());

        // ── Corner blocks around the altar ───────────────────────────────────
        int[] torchOffsets = {-3, 3};
        // Queues one block at each of the four (±3, ±3) diagonals from the centre, on the level
        // just above the floor.
        for (int tx : torchOffsets) {
            for (int tz : torchOffsets) {
                AsyncWorldBuilder.enqueue(level, new BlockPos(cx + tx, baseY + 1, cz + tz),
                        Blocks.f_50139_.m_49966_());
            }
        }
    }
}
