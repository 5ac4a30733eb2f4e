/*
 * Runs six timed world events in one world held at a HUNT day with its daylight cycle off, while
 * game time keeps climbing across the tests in their declared order. A log4j appender on the mod's
 * logger copies each formatted message into log, and the altar test parses build positions from
 * it. The torch and abduction players join in boot so that their timers start early; every other
 * test joins its own players in an area of its own. Game time only moves forward, so a reach() to
 * a time already passed returns at once. Each later test therefore waits from wherever the earlier
 * ones left the clock.
 */
package com.dordarex.event;

import static com.dordarex.event.WorldKit.as;
import static com.dordarex.event.WorldKit.block;
import static com.dordarex.event.WorldKit.join;
import static com.dordarex.event.WorldKit.reach;
import static com.dordarex.event.WorldKit.told;
import static com.dordarex.event.WorldKit.text;
import static com.dordarex.event.WorldKit.toldAny;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.DordaRex;
import com.dordarex.TestGame;
import com.dordarex.client.WatcherClientHandler;
import com.dordarex.lang.ModLanguage;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;

/**
 * W2 signs, W3 torch snuff, W5 altars, W6 gifts, W14 abduction and W16 window watcher: they wait on
 * long game-time timers, so one world held at a HUNT day runs its time up once, in test order.
 * Each test takes fresh players (fresh per-player state) in an area of its own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldTimedEventsTest {
    /**
     * 11 * 24000 + 6000 = 270000. With the cycle off, the day time stays there while game time
     * advances.
     */
    static final long HUNT_DAY = 11 * 24000L + 6000;
    /**
     * Filled by the appender with every message from the mod's logger. The altar test clears it
     * before its wait, so only that wait's lines are parsed.
     */
    static final List<String> log = new ArrayList<>();
    static Game game;
    static ServerLevel level;
    /**
     * Players joined in boot: caved for the abduction test, outdoors as its control, snuffed for
     * the torch test. They stay in the world until their own test sends them away.
     */
    static final List<ServerPlayer> caved = new ArrayList<>(), outdoors = new ArrayList<>(), snuffed = new ArrayList<>();

    @BeforeAll
    static void boot() {
        // Named "world", with no filter and no layout, and set to ignore exceptions; append()
        // keeps only the formatted message text.
        AbstractAppender appender = new AbstractAppender("world", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent event) { log.add(event.getMessage().getFormattedMessage()); }
        };
        // The appender is started and attached before the world boots, so messages logged during
        // boot are caught as well.
        appender.start();
        ((Logger) LogManager.getLogger(DordaRex.MOD_ID)).addAppender(appender);
        game = WorldKit.boot(HUNT_DAY);
        level = game.player.m_284548_();
        // W14: players deep in the rock lose sanity; players in daylight keep it.
        for (int i = 0; i < 35; i++) caved.add(join(game, "C" + i, 20000 + i * 20, 30, 20000));
        // Five control players at y 64 on z 21000, 1000 blocks from the caved row.
        for (int i = 0; i < 5; i++) outdoors.add(join(game, "O" + i, 20000 + i * 20, 64, 21000));
        // W3: players whose bed is at home, among eight torches, while they are 200 blocks away.
        for (int i = 0; i < 20; i++) {
            // Homes lie 400 apart in x from 30000, so each ring of torches is far from the next.
            int x = 30000 + i * 400, z = 30000;
            ServerPlayer p = join(game, "T" + i, x, 64, z);
            home(p, x, z);
            // Eight torches: two each side of the bed on the x axis (offsets -4 and -2, 2 and 4)
            // and the same on the z axis, all at y 64.
            for (int d : new int[] {-4, -2, 2, 4}) {
                put(x + d, 64, z, Blocks.f_50081_);
                put(x, 64, z + d, Blocks.f_50081_);
            }
            // One tick at home with the bed and torches in place, then the player moves 200 blocks
            // off in z.
            game.tick();
            as(game, p, "tp " + x + " 64 " + (z + 200));
            snuffed.add(p);
        }
    }

    static void put(int x, int y, int z, Block b) { WorldKit.put(level, x, y, z, b); }

    /** The player's bed (respawn point) is at x 64 z. */
    static void home(ServerPlayer p, int x, int z) { p.m_9158_(Level.f_46428_, new BlockPos(x, 64, z), 0, false, true); }

    static void leave(List<ServerPlayer> players) { WorldKit.leave(game, players); }

    @Test @Order(1)
    void signsStandNearTheHomeOfPlayersWhoAreAway() {
        // Game time is at least 36100 before the sign players join.
        reach(game, 36100);
        List<ServerPlayer> away = new ArrayList<>(), home = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            // Players 0 to 29 on z 12000 leave home; players 30 to 34 on z 14000 stay home as the
            // control.
            int x = 12000 + i * 400, z = i < 30 ? 12000 : 14000;
            ServerPlayer p = join(game, "Sign" + i, x, 64, z);
            home(p, x, z);
            game.tick();
            // Away means 60 blocks east of the bed, after one tick at home.
            if (i < 30) { as(game, p, "tp " + (x + 60) + " 64 " + z); away.add(p); } else home.add(p);
        }
        // 301 more ticks give the sign pass time to run for each new player.
        reach(game, game.server.gameTime() + 301);
        List<String> texts = List.of(text("sign.hunt.0.0"), text("sign.hunt.1.0"), text("sign.hunt.2.0"));
        int signs = 0;
        for (int i = 0; i < 35; i++) {
            int hx = 12000 + i * 400, hz = i < 30 ? 12000 : 14000;
            // Scans the 49 by 49 square around each bed at y 64 for sign blocks.
            for (int x = hx - 24; x <= hx + 24; x++)
                for (int z = hz - 24; z <= hz + 24; z++) {
                    if (block(level, x, 64, z) != Blocks.f_50095_) continue;
                    assertTrue(i < 30, "no sign while the player is home");
                    double d = Math.hypot(x - hx, z - hz);
                    assertTrue(d >= 7 && d <= 24, "sign " + d + " from home");
                    SignBlockEntity sign = (SignBlockEntity) level.m_7702_(new BlockPos(x, 64, z));
                    // The sign's first line, once stripped, must be the opening line of one of the
                    // three HUNT sign texts.
                    assertTrue(texts.contains(Console.strip(sign.line(0).getString())), sign.line(0).getString());
                    signs++;
                }
        }
        assertTrue(signs > 0);
        leave(away);
        leave(home);
    }

    @Test @Order(2)
    void altarsRise50To150BlocksFromHomeAndFarFromThePlayer() {
        // Homes lie 1000 apart, so no home's 150-block ring reaches the next home.
        reach(game, 48100);
        List<ServerPlayer> players = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int x = 15000 + i * 1000, z = 15000;
            ServerPlayer p = join(game, "Altar" + i, x, 64, z);
            home(p, x, z);
            game.tick();
            // Each player stands 100 blocks east of its bed.
            as(game, p, "tp " + (x + 100) + " 64 " + z);
            game.tick();
            players.add(p);
        }
        log.clear();
        // 1300 server-only ticks for each player's altar pass.
        reach(game, game.server.gameTime() + 1300);
        game.tick(200); // the queued blocks go up
        // The groups are the altar's x, y and z and the player's index taken from its name.
        Pattern built = Pattern.compile("Altar built at BlockPos\\{x=(-?\\d+), y=(-?\\d+), z=(-?\\d+)\\} for Altar(\\d+)");
        int altars = 0;
        for (String line : log) {
            Matcher m = built.matcher(line);
            if (!m.find()) continue;
            int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2)), z = Integer.parseInt(m.group(3)), i = Integer.parseInt(m.group(4));
            // Home is (15000 + 1000i, 15000); the player stands at the middle of block (15100 +
            // 1000i, 15000), hence the .5. For i = 2, home is at 17000 and the player at 17100.5.
            double fromHome = Math.hypot(x - (15000 + i * 1000), z - 15000), fromPlayer = Math.hypot(x - (15100.5 + i * 1000), z - 15000.5);
            // The home range is widened by one block each way around 50 to 150, and the altar must
            // be at least 80 blocks from the player.
            assertTrue(fromHome >= 49 && fromHome <= 151 && fromPlayer >= 80, fromHome + " from home, " + fromPlayer + " from the player");
            assertTrue(List.of(Blocks.f_50135_, Blocks.f_50730_, Blocks.f_50080_).contains(block(level, x, y, z)), "altar base");
            altars++;
        }
        assertTrue(altars > 0);
        // Any one player has at most one altar line during this wait.
        for (ServerPlayer p : players) assertTrue(log.stream().filter(l -> l.endsWith(" for " + p.m_6302_())).count() <= 1, "one altar per 48000 ticks");
        leave(players);
    }

    @Test @Order(3)
    void giftsLieAtTheRespawnPointWithALine() {
        // The altar test has already passed 48100, so this returns at once.
        reach(game, 48100);
        List<ServerPlayer> players = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Each player stands 20 blocks in z from the bed set on the next line.
            ServerPlayer p = join(game, "Gift" + i, 18000 + i * 400, 64, 18020);
            home(p, 18000 + i * 400, 18000);
            players.add(p);
        }
        Console.clear();
        // 101 ticks for the gift pass to run.
        reach(game, game.server.gameTime() + 101);
        int gifts = 0;
        for (int i = 0; i < 30; i++) {
            // Players told none of the three HUNT gift lines are passed over; a gifted player must
            // have exactly one item in the block at its bed.
            if (toldAny(players.get(i), "gift.msg.hunt.", 3) == 0) continue;
            gifts++;
            int hx = 18000 + i * 400;
            // The box is the single block at (hx, 64, 18000).
            assertEquals(1, level.m_45976_(ItemEntity.class, new AABB(hx, 64, 18000, hx + 1, 65, 18001)).size(), "the gift at home");
        }
        assertTrue(gifts > 0);
        reach(game, game.server.gameTime() + 2000); // within the HUNT interval: no second gift
        for (ServerPlayer p : players) assertTrue(toldAny(p, "gift.msg.hunt.", 3) <= 1);
        leave(players);
    }

    @Test @Order(4)
    void torchesAtHomeGoOutWhileThePlayerIsAwayFourAtMost() {
        // These players have been away since boot, so their timers have run from the start.
        reach(game, 72100);
        int snuffedAny = 0;
        for (int i = 0; i < snuffed.size(); i++) {
            int x = 30000 + i * 400, z = 30000, left = 0;
            for (int d : new int[] {-4, -2, 2, 4})
                left += (block(level, x + d, 64, z) == Blocks.f_50081_ ? 1 : 0) + (block(level, x, 64, z + d) == Blocks.f_50081_ ? 1 : 0);
            assertTrue(8 - left <= 4, snuffed.get(i).m_6302_() + " lost " + (8 - left) + " torches");
            if (left < 8) snuffedAny++;
        }
        // At least one home lost a torch.
        assertTrue(snuffedAny > 0);
        leave(snuffed);
    }

    @Test @Order(5)
    void playersWithNoSanityLeftInTheHuntAreAbductedAndReturned() {
        reach(game, 72100);
        String taken = text("abduct.msg"), back = text("abduct.return");
        // Each player is rolled again 36000 ticks after the last roll: a round in which none was taken waits for the next.
        for (long t = 84400; t <= 156400 && caved.stream().noneMatch(p -> told(p, back) > 0); t += 36000) reach(game, t);
        ServerPlayer victim = caved.stream().filter(p -> told(p, back) > 0).findFirst().orElse(null);
        assertNotNull(victim);
        assertTrue(told(victim, taken) > 0);
        // The victim's x comes from its index: 20000 + 20i.
        int cx = 20000 + caved.indexOf(victim) * 20;
        // The prison is built below the victim's cave, with its shell at (cx+3, 19, 20003) and its
        // sign at (cx-2, 17, 20000).
        assertEquals(Blocks.f_50723_, block(level, cx + 3, 19, 20003), "the prison's shell");
        SignBlockEntity sign = (SignBlockEntity) level.m_7702_(new BlockPos(cx - 2, 17, 20000));
        // This sign is compared with the raw language text, unstripped, unlike the home signs.
        assertEquals(ModLanguage.get("abduct.sign.0"), sign.line(0).getString());
        for (ServerPlayer p : outdoors) assertEquals(0, told(p, taken), "sanity left: never taken");
        leave(caved);
        leave(outdoors);
    }

    @Test @Order(6)
    void windowWatcherJumpscareAfterALongLookAndTheNextWatchStartsFromZero() {
        reach(game, 72100);
        List<ServerPlayer> scared = new ArrayList<>();
        long lastScare = 0;
        // Up to 40 houses, 100 apart in x from 40000, until 8 players have been scared.
        for (int i = 0; i < 40 && scared.size() < 8; i++) {
            int x = 40000 + i * 100, z = 40000;
            // A one-room shell: the ceiling at y 67 and a block 3 away on each side at y 64, with
            // the window above the east one.
            put(x, 67, z, Blocks.f_50069_); // ceiling
            for (int[] w : new int[][] {{3, 0}, {-3, 0}, {0, 3}, {0, -3}}) put(x + w[0], 64, z + w[1], Blocks.f_50069_);
            put(x + 3, 65, z, Blocks.f_50058_); // the window, east
            // Logged in on the test client, so the client side of the watcher runs for this
            // player.
            ServerPlayer p = game.server.login("Watched" + i, UUID.nameUUIDFromBytes(("Watched" + i).getBytes()), Game.minecraft());
            as(game, p, "tp " + x + " 64 " + z);
            game.input("/look 90 0"); // facing west, away from the window
            WindowWatcherSystem.WatcherState st = null;
            // Up to 40 ticks for the state to reach WATCHING; a player who is never watched is
            // logged out, and the next house is tried.
            for (int t = 0; t < 40 && (st == null || st.state != WindowWatcherSystem.WatchState.WATCHING); t++) {
                game.tick();
                st = WindowWatcherSystem.states.get(p.m_20148_());
            }
            if (st == null || st.state != WindowWatcherSystem.WatchState.WATCHING) { game.server.logout(p); continue; }
            assertTrue(WatcherClientHandler.isActive());
            game.tick(60); // not looking: it only watches
            assertEquals(WindowWatcherSystem.WatchState.WATCHING, st.state);
            Console.clear();
            game.input("/look -90 0"); // at the window
            // Once the player looks at the window, the watch must end in POST_JUMPSCARE within 160
            // ticks.
            for (int t = 0; t < 160 && st.state == WindowWatcherSystem.WatchState.WATCHING; t++) game.tick();
            assertEquals(WindowWatcherSystem.WatchState.POST_JUMPSCARE, st.state);
            game.tick(2);
            // Two ticks later the client handler is off and f_12563_ has shown in the console.
            assertTrue(!WatcherClientHandler.isActive() && !TestGame.seen("f_12563_").isEmpty(), "the client's jumpscare");
            game.input("/look 90 -90"); // looking at the ceiling from now on
            // Ends as the lastEventTick of the last player scared; the wait below is measured from
            // it.
            lastScare = st.lastEventTick;
            scared.add(p);
        }
        assertEquals(8, scared.size());
        // 72000 ticks after its scare each of them may be watched again; no one looks this time.
        reach(game, lastScare + 72000 + 40);
        game.tick(60);
        int again = 0;
        for (ServerPlayer p : scared) {
            WindowWatcherSystem.WatcherState st = WindowWatcherSystem.states.get(p.m_20148_());
            // Players whose watch has not started again since the last scare are passed over.
            if (st.watchStartTick <= lastScare) continue;
            again++;
            assertFalse(st.jumpscareTriggered, "a new watch does not begin with the old look count");
        }
        assertTrue(again > 0);
    }

    @Test @Order(7)
    void signsStandNearTheWorldSpawnForPlayersWithNoBed() {
        // 36100 has long passed, so this does not wait.
        reach(game, 36100);
        List<ServerPlayer> players = new ArrayList<>();
        // No bed is set for these players, so they respawn at the world spawn.
        for (int i = 0; i < 20; i++) players.add(join(game, "NoBed" + i, 50000 + i * 400, 64, 50000));
        reach(game, game.server.gameTime() + 301);
        BlockPos spawn = level.m_220360_();
        int signs = 0;
        // Scans a 49 by 17 by 49 box around the level's spawn position for sign blocks.
        for (int x = -24; x <= 24; x++)
            for (int y = -8; y <= 8; y++)
                for (int z = -24; z <= 24; z++)
                    if (block(level, spawn.m_123341_() + x, spawn.m_123342_() + y, spawn.m_123343_() + z) == Blocks.f_50095_) signs++;
        assertTrue(signs > 0, "no sign near the world spawn, where players with no bed respawn");
        leave(players);
    }
}
