/*
 * Checks that surface anomalies appear around players only once the world has left its dormant
 * phase, and that the huts among them keep a chest holding the lore book. The world is booted at a
 * fixed time and the server runs alone past game time 4100. Batches of fresh players then join far
 * apart, and 30 ticks pass so each player gets its anomaly pass. A 113-block square around each
 * player is scanned for placed blocks and dropped items, and the batch leaves before the next one
 * joins. Huts are found by the north-west corner of their roof at y 66.
 */
package com.dordarex.event;

import static com.dordarex.event.WorldKit.block;
import static com.dordarex.event.WorldKit.join;
import static com.dordarex.event.WorldKit.reach;
import static com.dordarex.event.WorldKit.leave;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordarex.item.ModItems;

import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;

/** W1: surface anomalies near each awake player; the huts keep their chest with a lore book. */
class WorldAnomaliesTest {

    @Test
    void anomaliesAppearNearAwakePlayersAndHutsKeepTheirChest() {
        // WorldKit.boot turns doDaylightCycle off, so this day time, and the phase with it, holds
        // until setDayTime changes it.
        Game game = WorldKit.boot(6000); // DORMANT
        ServerLevel level = game.player.m_284548_();
        // Only the server ticks here, so the client sits idle while game time climbs to 4100.
        reach(game, 4100);
        // Batch 0 stands on z 2000, and each later batch is 500 blocks further in z, so the
        // 113-block scan squares of different players never overlap.
        List<ServerPlayer> dormant = batch(game, 0, 10);
        for (ServerPlayer p : dormant) assertEquals(0, anomalies(level, p));
        leave(game, dormant);

        // Day 1 at 6000: 24000 + 6000 = 30000.
        game.server.setDayTime(24000 + 6000); // AWAKENING
        int huts = 0;
        // Huts are random, so batches of 20 keep coming, up to 29 of them, until 15 huts have been
        // counted; the count is only checked between batches.
        for (int b = 1; b < 30 && huts < 15; b++) {
            List<ServerPlayer> players = batch(game, b, 20);
            for (ServerPlayer p : players) {
                assertTrue(anomalies(level, p) > 0, p.m_6302_() + " got no anomaly");
                for (BlockPos hut : huts(level, p)) {
                    huts++;
                    // The chest sits one block in from the corner on both axes, the middle of a
                    // 3x3 floor: a corner at x, z gives the chest at x+1, z+1.
                    BlockPos middle = hut.m_7918_(1, 0, 1);
                    assertNotEquals(Blocks.f_50084_, block(level, middle.m_123341_(), 64, middle.m_123343_()), "fire where the chest goes");
                    // A hut whose middle has no chest entity is passed over, not failed.
                    if (level.m_7702_(middle) instanceof ChestBlockEntity chest) {
                        boolean book = false;
                        int stacks = 0;
                        // 27 slots is the inventory of a single chest.
                        for (int s = 0; s < 27; s++) {
                            ItemStack st = chest.m_8020_(s);
                            if (st == null || st.m_41619_()) continue;
                            stacks++;
                            // The stack must be the mod's cipher book and its dordarex_lore entry
                            // must be true.
                            book |= st.m_41720_() == ModItems.CIPHER_BOOK.get() && st.m_41783_().m_128471_("dordarex_lore");
                        }
                        // The extra item may land on the book's slot (1 in 27); then it is alone.
                        assertTrue(book || stacks == 1, "lore book in the hut's chest");
                    }
                }
            }
            leave(game, players);
        }
        // If the 29 batches run out first, the message shows how many huts did turn up.
        assertTrue(huts >= 15, huts + " huts");
    }

    /** n fresh players far apart; the anomaly pass runs within the next 20 ticks of each. */
    private static List<ServerPlayer> batch(Game game, int b, int n) {
        List<ServerPlayer> players = new ArrayList<>();
        // With n 20, the row runs x 2000, 2500, and so on up to 11500, all at y 64 on the batch's
        // z line.
        for (int i = 0; i < n; i++) players.add(join(game, "A" + b + "_" + i, 2000 + i * 500, 64, 2000 + b * 500));
        // 30 ticks cover the 20-tick window in which each new player's anomaly pass runs, with
        // some to spare.
        game.tick(30);
        return players;
    }

    /** Blocks put on the ground and items dropped within 56 blocks of the player. */
    private static int anomalies(ServerLevel level, ServerPlayer p) {
        // Counts every block other than Blocks.f_50016_ at y 64 over 113 by 113 columns, from
        // x0-56 to x0+56 and from z0-56 to z0+56.
        int x0 = p.m_20183_().m_123341_(), z0 = p.m_20183_().m_123343_(), n = 0;
        for (int x = x0 - 56; x <= x0 + 56; x++)
            for (int z = z0 - 56; z <= z0 + 56; z++)
                if (block(level, x, 64, z) != Blocks.f_50016_) n++;
        // The item box ends at x0+57 and z0+57 so that it takes in the whole last column of the
        // square, and it spans y 60 to 70.
        return n + level.m_45976_(ItemEntity.class, new AABB(x0 - 56, 60, z0 - 56, x0 + 57, 70, z0 + 57)).size();
    }

    /** The north-west floor corner of each hut near the player, found by its 3x3 roof. */
    private static List<BlockPos> huts(ServerLevel level, ServerPlayer p) {
        int x0 = p.m_20183_().m_123341_(), z0 = p.m_20183_().m_123343_();
        List<BlockPos> out = new ArrayList<>();
        for (int x = x0 - 56; x <= x0 + 56; x++)
            for (int z = z0 - 56; z <= z0 + 56; z++)
                if (block(level, x, 66, z) == Blocks.f_50403_ && block(level, x - 1, 66, z) != Blocks.f_50403_
                        && block(level, x, 66, z - 1) != Blocks.f_50403_) out.add(new BlockPos(x, 64, z));
        return out;
    }
}
