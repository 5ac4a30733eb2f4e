/*
 * Places random structures and dropped items at a distance from each player, on a schedule set by
 * that player's AIStateManager phase, and sometimes queues a chat comment about them. onServerTick
 * runs once per 20 qualifying level ticks and checks each player's wait against lastAnomalyTick.
 * It then asks findSpawnLocation for a point on a ring around the player and hands that point to
 * spawnRandomAnomaly, which rolls a type from a phase table and calls one builder. The three
 * static maps hold per-player state shared by all instances, and remove clears them together.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.item.CipherBookFactory;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class WorldAnomalies {

    /**
     * One shared generator drives every random choice here: ring angle and radius, type roll,
     * structure sizes, materials and item picks.
     */
    private static final Random RNG = new Random();

    /**
     * Per-player tick of the last attempt. A missing entry reads as 0, so a player with no entry
     * is due as soon as the level's tick reaches the interval.
     */
    private static final Map<UUID, Long> lastAnomalyTick = new HashMap<>();
    /**
     * Anomalies spawned per player. A missing or zero entry marks the next one as the first, which
     * uses the capped wait and the close ring.
     */
    private static final Map<UUID, Integer> anomalyCount = new HashMap<>();
    /**
     * Holds at most one queued comment per player; a newer comment overwrites one that is still
     * unsent.
     */
    private static final Map<UUID, String> pendingMessage = new HashMap<>();

    /**
     * Clearing all three entries makes a returning player count as never having had an anomaly, so
     * the next spawn again uses the 4000-tick cap and the close ring. anomalyTickSkip is not per
     * player and is left alone.
     */
    public static void remove(UUID uid) {
        lastAnomalyTick.remove(uid);
        anomalyCount.remove(uid);
        pendingMessage.remove(uid);
    }

    /**
     * Ring radii in blocks for every anomaly after the first. The first uses the FIRST_SPAWN_*
     * pair instead, so it lands 25 to 54 blocks away rather than 60 to 149.
     */
    private static final int SPAWN_MIN = 60;
    private static final int SPAWN_MAX = 150;
    private static final int FIRST_SPAWN_MIN = 25;
    private static final int FIRST_SPAWN_MAX = 55;
    /**
     * Upper bound on the wait before a player's first anomaly. It is applied with Math.min, so a
     * shorter phase interval still wins.
     */
    private static final int FIRST_ANOMALY_TICKS = 4000;

    /**
     * Ticks between anomalies for each phase. A phase that falls to default gets
     * Integer.MAX_VALUE, which in practice stops every anomaly after the first, since only the
     * first is capped at FIRST_ANOMALY_TICKS.
     */
    private static int getIntervalTicks(AIStateManager.Phase phase) {
        return switch (phase) {
            case AWAKENING  -> 18000;
            case AWARE      -> 42000;
            case HOSTILE    -> 27000;
            case HUNT       -> 15000;
            case BOSS_1, BOSS_2, BOSS_FINAL -> 9000;
            default         -> Integer.MAX_VALUE;
        };
    }

    /**
     * Instance counter shared by all players. It only advances on ticks that pass the checks above
     * it, so creator mode and other dimensions add nothing toward the 20.
     */
    private int anomalyTickSkip = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        if (CreatorModeManager.isActive()) return;

        // Only the level whose dimension key equals Level.f_46428_ is processed.
        if (level.m_46472_() != Level.f_46428_) return;

        // Only evaluate once every 20 ticks
        if (++anomalyTickSkip < 20) return;
        anomalyTickSkip = 0;

        long currentTick = level.m_46467_();

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            if (ai.getPhase() == AIStateManager.Phase.DORMANT
                    || ai.getPhase() == AIStateManager.Phase.DEFEATED) continue;

            long lastTick = lastAnomalyTick.getOrDefault(uid, 0L);
            boolean firstAnomaly = anomalyCount.getOrDefault(uid, 0) == 0;
            // Example: a first anomaly in AWARE waits min(42000, 4000) = 4000 ticks; every later
            // one in AWARE waits 42000.
            int interval = firstAnomaly
                    ? Math.min(getIntervalTicks(ai.getPhase()), FIRST_ANOMALY_TICKS)
                    : getIntervalTicks(ai.getPhase());
            if (currentTick - lastTick < interval) continue;

            // The tick is stored before a location is searched for, so a failed search still costs
            // a full interval before the next try.
            lastAnomalyTick.put(uid, currentTick);

            BlockPos target = findSpawnLocation(player, level, firstAnomaly);
            if (target == null) continue;

            spawnRandomAnomaly(player, level, target, uid, ai.getPhase());
        }

        // This second pass sends the comments that spawnRandomAnomaly queued in the loop above, so
        // a queued comment goes out in the same call. Because remove takes the entry out, each
        // comment is sent once.
        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            String msg = pendingMessage.remove(uid);
            if (msg != null) {
                AIStateManager ai = AIStateManager.get(uid);
                AIChatSender.send(player, msg, ai.getPhase());
            }
        }
    }

    /**
     * Tries up to 30 random points on a ring around the player, with the radius drawn from [min,
     * max) and any angle. It returns the first point whose lower block fails m_60795_ and whose
     * own block passes it or is Blocks.f_50034_; if none qualifies it returns null.
     */
    private BlockPos findSpawnLocation(ServerPlayer player, ServerLevel level, boolean close) {
        BlockPos center = player.m_20183_();
        int min = close ? FIRST_SPAWN_MIN : SPAWN_MIN;
        int max = close ? FIRST_SPAWN_MAX : SPAWN_MAX;

        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            // nextInt(max - min) yields 0 to max-min-1, so on the later ring dist is 60 to 149.
            // The int casts then truncate each offset toward zero.
            int dist = min + RNG.nextInt(max - min);
            int tx = center.m_123341_() + (int)(Math.cos(angle) * dist);
            int tz = center.m_123343_() + (int)(Math.sin(angle) * dist);
            // The y value comes from a WORLD_SURFACE heightmap query at (tx, tz).
            int ty = level.m_6924_(Heightmap.Types.WORLD_SURFACE, tx, tz);
            BlockPos surface = new BlockPos(tx, ty, tz);

            BlockState below = level.m_8055_(surface.m_7495_());
            BlockState at    = level.m_8055_(surface);

            if (!below.m_60795_() && (at.m_60795_() || at.m_60713_(Blocks.f_50034_))) {
                return surface;
            }
        }
        return null;
    }

    private void spawnRandomAnomaly(ServerPlayer player, ServerLevel level,
                                    BlockPos pos, UUID uid, AIStateManager.Phase phase) {

        // merge returns the updated count, so the first spawn yields 1; the same count drives the
        // every-third comment below.
        int count = anomalyCount.merge(uid, 1, Integer::sum);
        // roll runs from 0 to 99, so each gap between thresholds is a percentage. Example in
        // AWAKENING: roll 62 passes 30 and 55 but is under 75, giving type 0.
        int roll = RNG.nextInt(100);
        int type;
        // AWAKENING weights: type 4 at 30%, type 1 at 25%, type 0 at 20%, type 9 at 15% and type 8
        // at 10%.
        if (phase == AIStateManager.Phase.AWAKENING) {
            if (roll < 30)      type = 4;
            else if (roll < 55) type = 1;
            else if (roll < 75) type = 0;
            else if (roll < 90) type = 9;
            else                type = 8;
        } else if (phase == AIStateManager.Phase.AWARE) {
            // AWARE weights, summing to 100: 20, 20, 15, 13, 12, 10 and 10 percent for types 9, 8,
            // 5, 6, 7, 0 and 1.
            if (roll < 20)      type = 9;
            else if (roll < 40) type = 8;
            else if (roll < 55) type = 5;
            else if (roll < 68) type = 6;
            else if (roll < 80) type = 7;
            else if (roll < 90) type = 0;
            else                type = 1;
        } else if (phase == AIStateManager.Phase.HOSTILE) {
            // HOSTILE spreads over nine types: 15, 10, 15, 12, 12, 10, 8, 9 and 9 percent for
            // types 8, 9, 5, 0, 1, 2, 4, 6 and 7.
            if (roll < 15)      type = 8;
            else if (roll < 25) type = 9;
            else if (roll < 40) type = 5;
            else if (roll < 52) type = 0;
            else if (roll < 64) type = 1;
            else if (roll < 74) type = 2;
            else if (roll < 82) type = 4;
            else if (roll < 91) type = 6;
            else                type = 7;
        } else {
            // Every other phase, HUNT and the boss phases included, gets type 5 at 25% and type 8
            // at 15%. The remaining 60% is split evenly over types 0 to 7, so type 9 never comes
            // from here, while 5 and 8 can also come from the even split.
            if (roll < 25) type = 5;
            else if (roll < 40) type = 8;
            else type = RNG.nextInt(8);
        }

        String anomalyName;
        // Types 0 and 3 and the default branch all build a glass tower.
        switch (type) {
            case 0 -> anomalyName = buildGlassTower(level, pos);
            case 1 -> anomalyName = buildSmallHut(level, pos);
            case 2 -> anomalyName = buildTunnel(level, pos);
            case 3 -> anomalyName = buildGlassTower(level, pos);
            case 4 -> anomalyName = dropWeirdItem(level, pos);
            case 5 -> anomalyName = buildObsidianCross(level, pos);
            case 6 -> anomalyName = buildFloatingBlocks(level, pos);
            case 7 -> anomalyName = buildDirtSpiral(level, pos);
            case 8 -> anomalyName = dropCipherBook(level, pos);
            case 9 -> anomalyName = dropAlphabetKey(level, pos);
            default -> anomalyName = buildGlassTower(level, pos);
        }

        // Every third anomaly queues a comment for the next tick pass
        if (count % 3 == 0 && anomalyName != null) {
            AIStateManager.get(uid);
            String[] msgs = {
                    ModLanguage.get("anomaly.comment0"),
                    ModLanguage.get("anomaly.comment1"),
                    ModLanguage.get("anomaly.comment2"),
                    ModLanguage.get("anomaly.comment3")
            };
            // One of four localized lines is chosen uniformly and replaces any entry still queued.
            pendingMessage.put(uid, msgs[RNG.nextInt(msgs.length)]);
        }
    }

    /**
     * Builds a column of 5 to 18 blocks in one of four materials at base.m_6630_(y) for each y
     * below height, then puts one of two cap blocks, chosen by coin flip, at m_6630_(height).
     */
    private String buildGlassTower(ServerLevel level, BlockPos base) {
        int height = 5 + RNG.nextInt(14);
        BlockState glass = switch (RNG.nextInt(4)) {
            case 0 -> Blocks.f_50058_.m_49966_();
            case 1 -> Blocks.f_50215_.m_49966_();
            case 2 -> Blocks.f_50214_.m_49966_();
            default -> Blocks.f_50135_.m_49966_();
        };
        for (int y = 0; y < height; y++) {
            level.m_7731_(base.m_6630_(y), glass, 3);
        }
        if (RNG.nextBoolean()) {
            level.m_7731_(base.m_6630_(height), Blocks.f_50084_.m_49966_(), 3);
        } else {
            level.m_7731_(base.m_6630_(height), Blocks.f_50723_.m_49966_(), 3);
        }
        return "glass_tower";
    }

    /**
     * Fills a 3 by 3 by 3 cube from base to base+(2,2,2). Layer 0 gets the wall material in all
     * nine cells and layer 1 in its eight outer cells. Layer 2 gets the roof block in all nine
     * cells. The centre of layer 1 is left as it was.
     */
    private String buildSmallHut(ServerLevel level, BlockPos base) {
        BlockState wall = switch (RNG.nextInt(3)) {
            case 0 -> Blocks.f_50134_.m_49966_();
            case 1 -> Blocks.f_50745_.m_49966_();
            default -> Blocks.f_50730_.m_49966_();
        };
        BlockState roof = Blocks.f_50403_.m_49966_();

        for (int dx = 0; dx <= 2; dx++) {
            for (int dz = 0; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    boolean isEdge  = dx == 0 || dx == 2 || dz == 0 || dz == 2;
                    boolean isFloor = dy == 0;
                    boolean isRoof  = dy == 2;
                    BlockPos p = base.m_7918_(dx, dy, dz);
                    if (isFloor || (isEdge && !isRoof)) {
                        level.m_7731_(p, wall, 3);
                    } else if (isRoof) {
                        level.m_7731_(p, roof, 3);
                    }
                }
            }
        }
        // Doorway opening
        level.m_7731_(base.m_7918_(1, 1, 0), Blocks.f_50016_.m_49966_(), 3);
        // Overwrites cells (1,0,0) and (1,1,0) after the cube is placed, cutting through both the
        // floor and the wall of the dz = 0 face.
        level.m_7731_(base.m_7918_(1, 0, 0), Blocks.f_50016_.m_49966_(), 3);

        // In 80% of cases Blocks.f_50087_ replaces floor cell (1,0,1). If the block entity there
        // is a ChestBlockEntity, it gets a random lore book in one of its 27 slots.
        if (RNG.nextFloat() < 0.80f) {
            BlockPos chestPos = base.m_7918_(1, 0, 1);
            level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
            BlockEntity be = level.m_7702_(chestPos);
            if (be instanceof ChestBlockEntity chest) {
                ItemStack book = CipherBookFactory.createRandomLoreBook();
                int bookSlot = RNG.nextInt(27);
                chest.m_6836_(bookSlot, book);
                if (RNG.nextFloat() < 0.3f) {
                    // In 30% of cases one of four extra items also goes in. Example: bookSlot 26
                    // with nextInt 0 gives (26+1+0)%27 = 0.
                    Item[] extras = {Items.f_42522_, Items.f_42524_, Items.f_42545_, Items.f_220224_};
                    // One of the other 26 slots, so the book stays.
                    chest.m_6836_((bookSlot + 1 + RNG.nextInt(26)) % 27, new ItemStack(extras[RNG.nextInt(extras.length)]));
                }
            }
        } else {
            // Otherwise a loose item is spawned in the centre cell of layer 1.
            dropItemInside(level, base.m_7918_(1, 1, 1));
        }
        // Runs after either branch, so Blocks.f_50084_ can land in the same centre cell where the
        // loose item was spawned.
        if (RNG.nextFloat() < 0.40f) {
            level.m_7731_(base.m_7918_(1, 1, 1), Blocks.f_50084_.m_49966_(), 3);
        }
        return "small_hut";
    }

    /**
     * Clears a two-high passage of 8 to 20 steps in one of four axis directions, starting from
     * base.m_7495_(). At i = 4, 8, 12 and 16 it also moves current by m_7495_ and clears that
     * pair, so a run of length 20 shifts four times. The pair reached after the last step gets one
     * of two end blocks.
     */
    private String buildTunnel(ServerLevel level, BlockPos base) {
        int length = 8 + RNG.nextInt(13);
        int[] dx = {1, -1, 0, 0};
        int[] dz = {0, 0, 1, -1};
        int dir = RNG.nextInt(4);
        BlockPos current = base.m_7495_();
        for (int i = 0; i < length; i++) {
            level.m_7731_(current, Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(current.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            if (i > 0 && i % 4 == 0) {
                current = current.m_7495_();
                level.m_7731_(current, Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(current.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            }
            current = current.m_7918_(dx[dir], 0, dz[dir]);
        }
        BlockState endBlock = RNG.nextBoolean() ? Blocks.f_50080_.m_49966_() : Blocks.f_50723_.m_49966_();
        level.m_7731_(current, endBlock, 3);
        level.m_7731_(current.m_7494_(), endBlock, 3);
        return "tunnel";
    }

    /**
     * The book comes from CipherBookFactory and is dropped as an entity at pos; dropAlphabetKey
     * follows the same pattern with a key.
     */
    private String dropCipherBook(ServerLevel level, BlockPos pos) {
        ItemStack book = CipherBookFactory.createRandomCipherBook();
        spawnItem(level, pos, book);
        return "cipher_book";
    }

    private String dropAlphabetKey(ServerLevel level, BlockPos pos) {
        ItemStack key = CipherBookFactory.createAlphabetKey();
        spawnItem(level, pos, key);
        return "alphabet_key";
    }

    private String dropWeirdItem(ServerLevel level, BlockPos pos) {
        dropItemInside(level, pos);
        return "weird_item";
    }

    /**
     * Picks one of eight item types uniformly, as a single-item stack.
     */
    private void dropItemInside(ServerLevel level, BlockPos pos) {
        Item[] items = {Items.f_42522_, Items.f_42524_, Items.f_42686_,
                Items.f_42678_, Items.f_42545_, Items.f_42747_,
                Items.f_220211_, Items.f_220224_};
        ItemStack stack = new ItemStack(items[RNG.nextInt(items.length)], 1);
        spawnItem(level, pos, stack);
    }

    /**
     * Centres the entity on the block's x and z (+0.5) at the block's own y, and calls m_32010_(0)
     * and m_149678_() before adding it to the level.
     */
    private void spawnItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity itemEntity =
                new ItemEntity(
                        level,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_(),
                        pos.m_123343_() + 0.5,
                        stack
                );
        itemEntity.m_32010_(0);
        itemEntity.m_149678_();
        level.m_7967_(itemEntity);
    }

    /**
     * Lays two lines of 2*arm+1 blocks through base, one along x and one along z, with arm from 2
     * to 4; arm 3 gives 13 distinct cells. The centre, set by both loops, is then overwritten by
     * Blocks.f_50084_.
     */
    private String buildObsidianCross(ServerLevel level, BlockPos base) {
        BlockState obs = Blocks.f_50723_.m_49966_();
        int arm = 2 + RNG.nextInt(3);
        for (int i = -arm; i <= arm; i++) {
            level.m_7731_(base.m_7918_(i, 0, 0), obs, 3);
            level.m_7731_(base.m_7918_(0, 0, i), obs, 3);
        }
        level.m_7731_(base, Blocks.f_50084_.m_49966_(), 3);
        return "obsidian_cross";
    }

    /**
     * Makes 3 to 8 placements of one material. The x and z offsets run from -2 to 2, and the y
     * offset from height to height+3 with height from 3 to 10, so y spans 3 to 13. Repeated
     * offsets overwrite each other, giving fewer distinct blocks.
     */
    private String buildFloatingBlocks(ServerLevel level, BlockPos base) {
        int count = 3 + RNG.nextInt(6);
        BlockState mat = switch (RNG.nextInt(3)) {
            case 0 -> Blocks.f_50080_.m_49966_();
            case 1 -> Blocks.f_50730_.m_49966_();
            default -> Blocks.f_50134_.m_49966_();
        };
        int height = 3 + RNG.nextInt(8);
        for (int i = 0; i < count; i++) {
            int ox = RNG.nextInt(5) - 2;
            int oy = height + RNG.nextInt(4);
            int oz = RNG.nextInt(5) - 2;
            level.m_7731_(base.m_7918_(ox, oy, oz), mat, 3);
        }
        return "floating_blocks";
    }

    /**
     * For each radius from 1 to rings (2 to 4), it samples 16 angles, 0, 0.4, ... 6.0, and
     * truncates cos and sin times the radius to ints, so many samples share a column. For example,
     * radius 1 at angle 0.4 truncates to (0,0), base's own column.
     */
    private String buildDirtSpiral(ServerLevel level, BlockPos base) {
        BlockState mat = RNG.nextBoolean() ? Blocks.f_50135_.m_49966_() : Blocks.f_152481_.m_49966_();
        int rings = 2 + RNG.nextInt(3);
        for (int ring = 1; ring <= rings; ring++) {
            for (double angle = 0; angle < Math.PI * 2; angle += 0.4) {
                int bx = (int)(Math.cos(angle) * ring);
                int bz = (int)(Math.sin(angle) * ring);
                BlockPos target = base.m_7918_(bx, 0, bz);
                // Place on the first solid block with air above, scanning downwards
                for (int dy = 3; dy > -3; dy--) {
                    // Checks dy from 3 down to -2; if none of the six positions matches, that
                    // column gets nothing.
                    BlockPos check = target.m_7918_(0, dy, 0);
                    if (!level.m_8055_(check).m_60795_() && level.m_8055_(check.m_7494_()).m_60795_()) {
                        level.m_7731_(check.m_7494_(), mat, 3);
                        break;
                    }
                }
            }
        }
        // Placed last, so the centre ends as one of these two blocks even if a ring sample changed
        // it.
        level.m_7731_(base, RNG.nextBoolean() ? Blocks.f_50310_.m_49966_() : Blocks.f_50723_.m_49966_(), 3);
        return "dirt_spiral";
    }

}
