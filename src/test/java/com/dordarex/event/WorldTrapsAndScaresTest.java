/*
 * Checks world events in a game booted at the HUNT day: ground traps, a chest ambush, a scare
 * while mining, and cave zombies. All tests share one static game and level, set up once before
 * any of them runs. Each test builds its own area with put or commands, runs the game by tick
 * counts, and reads the results from blocks, console lines and entity queries. Players a test
 * joins are removed at its end, and the chest and mining tests move the main player back to 0 64
 * 0, so later tests start from the same place.
 */
package com.dordarex.event;

import static com.dordarex.event.WorldKit.block;
import static com.dordarex.event.WorldKit.join;
import static com.dordarex.event.WorldKit.reach;
import static com.dordarex.event.WorldKit.toldAny;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Console;
import launcher.Game;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** W4 traps, W7 chest ambush, W8 mining jumpscare and W9 cave zombie, in a HUNT world past their first cooldowns. */
class WorldTrapsAndScaresTest {
    /**
     * Eleven days of 24000 ticks plus 6000, so 270000 ticks, which is noon of day 11.
     */
    static final long HUNT_DAY = 11 * 24000L + 6000;
    static Game game;
    static ServerLevel level;

    /**
     * Runs once for the class, and every test reuses the game and level it stores.
     */
    @BeforeAll
    static void boot() {
        game = WorldKit.boot(HUNT_DAY);
        level = game.player.m_284548_();
        reach(game, 24100);
    }

    /**
     * Shorthand that always writes into the shared level.
     */
    static void put(int x, int y, int z, Block b) { WorldKit.put(level, x, y, z, b); }

    @Test
    void trapsFromHostileOnSandAndUnderTheGroundsOwnBlock() {
        // Ten arenas 400 blocks apart along x, all at z 10000. Each gets grass at y 63 only where
        // dx² + dz² ≥ 1089, a ring from radius 33 out to 73, so dx = 33, dz = 0 gets ground and dx
        // = 32, dz = 0 does not.
        int n = 10;
        for (int i = 0; i < n; i++) {
            int x = 10000 + i * 400;
            for (int dx = -73; dx <= 73; dx++)
                for (int dz = -73; dz <= 73; dz++)
                    if (dx * dx + dz * dz >= 33 * 33) put(x + dx, 63, 10000 + dz, Blocks.f_50440_); // grass ground
        }
        List<int[]> sand = new ArrayList<>(), tnt = new ArrayList<>();
        // Three passes at this earlier day must leave no sand or TNT anywhere in the arenas.
        game.server.setDayTime(5 * 24000L + 6000); // AWARE: no traps yet
        for (int pass = 0; pass < 3; pass++) trapPass(n, sand, tnt);
        assertTrue(sand.isEmpty() && tnt.isEmpty());
        game.server.setDayTime(HUNT_DAY);
        // Runs up to twelve passes, stopping as soon as both kinds of trap have been found.
        for (int pass = 0; pass < 12 && (sand.isEmpty() || tnt.isEmpty()); pass++) trapPass(n, sand, tnt);
        assertTrue(!sand.isEmpty() && !tnt.isEmpty(), sand.size() + " sand, " + tnt.size() + " tnt");
        // Each TNT found at y 63 must have the ground's grass at y 64 above it.
        for (int[] t : tnt) assertEquals(Blocks.f_50440_, block(level, t[0], 64, t[2]), "TNT covered by the ground's own block");
    }

    /** Fresh players stand at their spots for one pass of the trap builder; then the traps are counted. */
    private void trapPass(int n, List<int[]> sand, List<int[]> tnt) {
        // One player per arena centre, at y 64, is held in place for 401 ticks and then removed.
        List<ServerPlayer> players = new ArrayList<>();
        for (int i = 0; i < n; i++) players.add(join(game, "Trap" + i, 10000 + i * 400, 64, 10000));
        game.tick(401);
        WorldKit.leave(game, players);
        // The lists are cleared before each scan, because blocks persist between passes and the
        // scan would otherwise add the same trap twice.
        sand.clear();
        tnt.clear();
        for (int i = 0; i < n; i++)
            for (int x = 10000 + i * 400 - 72; x <= 10000 + i * 400 + 72; x++)
                for (int z = 10000 - 72; z <= 10000 + 72; z++) {
                    // A sand trap is sand at y 64 with open blocks at y 63 and y 62 beneath it.
                    // The scan covers ±72 around each centre.
                    if (block(level, x, 64, z) == Blocks.f_49992_ && block(level, x, 63, z) == Blocks.f_50016_
                            && block(level, x, 62, z) == Blocks.f_50016_) sand.add(new int[] {x, 64, z});
                    if (block(level, x, 63, z) == Blocks.f_50077_) tnt.add(new int[] {x, 63, z});
                }
    }

    @Test
    void chestAmbushStandsBehindThePlayerAfterTenSecondsThenCoolsDown() {
        // Start of day 11, 264000 ticks.
        game.server.setDayTime(11 * 24000L); // the turn of the day: plain DordaRex mobs stay
        game.input("/tp 200 64 200");
        game.input("/setblock 202 64 200 chest");
        game.input("/look 90 0"); // facing -x, so behind is +x
        game.tick(5);
        Matcher ambusher = null;
        // Each visit opens the chest for 195 ticks and requires no spawn yet, then adds 10 more
        // ticks (205 in all) and looks again. A visit with no spawn closes the chest and tries
        // again, up to 20 times.
        for (int visit = 0; visit < 20 && ambusher == null; visit++) {
            Console.clear();
            game.input("/open 202 64 200");
            game.tick(195);
            assertNull(spawnedNear(200.5, 200.5), "not before 200 ticks open");
            game.tick(10);
            ambusher = spawnedNear(200.5, 200.5);
            if (ambusher == null) game.input("/close");
        }
        assertNotNull(ambusher);
        // The player faces -x, so 202.0 in x is behind them. The z of 200.5 matches their column.
        assertEquals(202.0, Double.parseDouble(ambusher.group(2)), 0.01);
        assertEquals(200.5, Double.parseDouble(ambusher.group(4)), 0.01);
        assertEquals(1, TestGame.seen("[screen] closed").size());
        // The client's yaw has gone from 90 to 270, which is 90 + 180.
        assertEquals(270f, Game.minecraft().f_91074_.m_146908_(), 1e-3); // the client turned round
        // The ambusher's yaw of 90 points -x, toward the player standing in front of it.
        assertEquals(90f, game.player.m_284548_().m_6815_(Integer.parseInt(ambusher.group(1))).m_146908_(), 1e-3); // facing the player
        game.tick(45);
        // Forty-five ticks later the console shows the ambusher's id removed once.
        assertEquals(1, TestGame.seen("[entity-] dordarex:dordarex #" + ambusher.group(1) + " ").size());

        Console.clear(); // cooldown running: a second long visit brings nobody
        game.input("/open 202 64 200");
        game.tick(300);
        assertNull(spawnedNear(200.5, 200.5));
        game.input("/close");
        game.server.setDayTime(HUNT_DAY);
        game.input("/tp 0 64 0");
    }

    /**
     * Group 1 is the entity id, and groups 2, 3 and 4 are x, y and z.
     */
    private static final Pattern SPAWN = Pattern.compile("\\[entity\\+\\] dordarex:dordarex #(\\d+) at (\\S+) (\\S+) (\\S+)");

    /**
     * Returns the first spawn line whose x and z are both within 2 blocks (inclusive) of the
     * point, ignoring y, or null if no line matches.
     */
    private static Matcher spawnedNear(double x, double z) {
        for (String line : Console.lines()) {
            Matcher m = SPAWN.matcher(line);
            if (m.find() && Math.abs(Double.parseDouble(m.group(2)) - x) <= 2 && Math.abs(Double.parseDouble(m.group(4)) - z) <= 2) return m;
        }
        return null;
    }

    @Test
    void miningJumpscareAtEyeLevelUndergroundWithCooldown() {
        // A player on the surface at y 64 gets no scare in 1500 breaks.
        game.input("/tp 100 64 100"); // on the surface: never
        assertEquals(0, breaks(1500, 66));
        game.input("/tp 100 30 100");
        game.tick(5);
        float yaw = Game.minecraft().f_91074_.m_146908_();
        int eye = (int) Math.floor(game.player.m_20188_()); // the block beside the head
        assertEquals(1, breaks(3000, eye));
        game.tick(2);
        // The yaw turns by exactly 180 with no wrap, so the check relies on the yaw read just
        // before.
        assertEquals(yaw + 180, Game.minecraft().f_91074_.m_146908_(), 1e-3);
        assertEquals(0, breaks(1500, eye)); // cooldown running
        game.input("/tp 0 64 0");
    }

    /** Breaks a block beside the player's head up to n times; how many scares came (stops at the first). */
    private int breaks(int n, int y) {
        // The console is cleared once, so any f_12563_ line since the start of the call counts.
        // The stone is set again before each break, so there is always a block to break.
        Console.clear();
        for (int i = 0; i < n; i++) {
            game.input("/setblock 101 " + y + " 100 stone");
            game.input("/break 101 " + y + " 100");
            if (TestGame.seen("f_12563_").isEmpty()) continue;
            return 1;
        }
        return 0;
    }


    @Test
    void caveZombieComesForPlayersInDarkCavesOnly() {
        List<ServerPlayer> inCave = new ArrayList<>(), above = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Twenty caves 100 blocks apart, each a 33 by 33 open hollow at y 30 and 31. Each cave
            // has a player inside and a second player on the surface 50 blocks away in z.
            int x = 5000 + i * 100, z = 5000;
            for (int dx = -16; dx <= 16; dx++)
                for (int dz = -16; dz <= 16; dz++) { put(x + dx, 30, z + dz, Blocks.f_50016_); put(x + dx, 31, z + dz, Blocks.f_50016_); }
            inCave.add(join(game, "Z" + i, x, 30, z));
            above.add(join(game, "U" + i, x, 64, z + 50));
        }
        Console.clear();
        ServerPlayer hunted = null;
        // Polls every 20 ticks, for up to 4000 ticks, until some cave player has received a
        // cavezombie.msg. message.
        for (int t = 0; t < 4000 && hunted == null; t += 20) {
            game.tick(20);
            hunted = inCave.stream().filter(p -> toldAny(p, "cavezombie.msg.", 4) > 0).findFirst().orElse(null);
        }
        assertNotNull(hunted);
        ServerPlayer target = hunted;
        List<Zombie> zombies = level.m_45976_(Zombie.class, hunted.m_20191_().m_82400_(16));
        // A zombie within 16 blocks must have the hunted player as its target, as well as a
        // non-null m_7770_ and a true m_21532_.
        assertTrue(zombies.stream().anyMatch(z -> z.m_5448_() == target && z.m_7770_() != null && z.m_21532_()), zombies.toString());
        // None of the surface players may have received such a message.
        for (ServerPlayer p : above) assertEquals(0, toldAny(p, "cavezombie.msg.", 4));
        WorldKit.leave(game, inCave);
        WorldKit.leave(game, above);
    }

    @Test
    void caveZombieStandsInTheAirBlockItCheckedAtNegativeCoordinates() {
        // Caves at negative x and z: open round the player, further out open only in the columns of
        // even x, so a zombie put one column off the block it checked stands in stone.
        List<ServerPlayer> inCave = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int x = -5000 - i * 100, z = -5000;
            for (int dx = -16; dx <= 16; dx++)
                for (int dz = -16; dz <= 16; dz++) {
                    // floorMod keeps parity right for negative x. floorMod(-5001, 2) is 1, while
                    // -5001 % 2 is -1, so column -5001 is stone and -5000 is open.
                    Block b = Math.abs(dx) <= 3 && Math.abs(dz) <= 3 || Math.floorMod(x + dx, 2) == 0 ? Blocks.f_50016_ : Blocks.f_50069_;
                    put(x + dx, 30, z + dz, b);
                    put(x + dx, 31, z + dz, b);
                }
            inCave.add(join(game, "N" + i, x, 30, z));
        }
        List<Zombie> spawned = new ArrayList<>();
        // Stops after three cave zombies or 4000 ticks, whichever comes first.
        for (int t = 0; t < 4000 && spawned.size() < 3; t++) {
            game.tick(); // each new cave zombie is looked at in the tick it came, before it moves
            for (ServerPlayer p : inCave)
                for (Zombie z : level.m_45976_(Zombie.class, p.m_20191_().m_82400_(16)))
                    if (z.m_7770_() != null && !spawned.contains(z)) {
                        spawned.add(z);
                        // The block at the zombie's position must be air.
                        assertTrue(level.m_46859_(z.m_20183_()), "in stone at " + z.m_20183_());
                    }
        }
        assertTrue(!spawned.isEmpty(), "no cave zombie");
        WorldKit.leave(game, inCave);
    }
}
