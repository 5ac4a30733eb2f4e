/*
 * Tests four creature events that switch on by phase: guardians at a death spot, a doppelganger
 * that stands off a player under open sky and vanishes when approached, false hope lines that calm
 * a player and then betray them, and jealousy when a farm animal is killed. One world is booted
 * for the whole class, with its daylight cycle off. Each test first moves the clock to the day it
 * needs, mostly through day(). Tests that need fresh per-player state join their own players far
 * from the others and send them away at the end.
 */
package com.dordarex.event;

import static com.dordarex.event.WorldKit.as;
import static com.dordarex.event.WorldKit.join;
import static com.dordarex.event.WorldKit.told;
import static com.dordarex.event.WorldKit.leave;
import static com.dordarex.event.WorldKit.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/** W10-W13: death guardians, the doppelganger, false hope and jealousy. */
class WorldCreatureEventsTest {
    /**
     * Shared by every test. Tests teleport the player and change the day, so each one sets the day
     * it needs before it checks anything.
     */
    static Game game;

    @BeforeAll
    static void boot() { game = WorldKit.boot(1000); }

    /**
     * Day 4 gives 4 * 24000 + 1000 = 97000; the 5 ticks let the phase follow the new time.
     */
    static void day(int day) {
        game.server.setDayTime(day * 24000L + 1000);
        game.tick(5);
    }

    @Test
    void guardiansStandAtTheDeathSpot100TicksAfterADeathFromAware() {
        day(1); // AWAKENING: no guardians
        game.input("/tp 500 64 0");
        game.input("/kill");
        // 120 ticks is past the 100-tick delay seen from day 4, so an empty box here means no
        // guardians came at all, not that they are late.
        game.tick(120);
        assertTrue(guardians(500).isEmpty());

        day(4);
        game.input("/tp 800 64 0");
        game.input("/kill");
        // At 99 ticks after the death nothing stands yet; two more ticks pass the 100 mark, and
        // then 2 or 3 must stand there.
        game.tick(99);
        assertTrue(guardians(800).isEmpty());
        game.tick(2);
        List<Monster> at = guardians(800);
        assertTrue(at.size() >= 2 && at.size() <= 3, at.toString());
        // An x below 1 means the player respawned far from x 800, so the guardians stand at the
        // death spot and did not follow the player.
        assertTrue(game.player.m_20185_() < 1, "the player respawned elsewhere");
    }

    private List<Monster> guardians(int x) {
        // A 7 by 7 box around (x, 0), from y 60 to 70; any Monster in it counts as a guardian.
        return game.player.m_284548_().m_45976_(Monster.class, new AABB(x - 3, 60, -3, x + 4, 70, 4));
    }

    @Test
    void doppelgangerAppearsUnderOpenSkyAndVanishesOnApproach() {
        game.server.setDayTime(4 * 24000L + 6000); // AWARE, at noon: no horizon stalkers (night only) stand about
        List<ServerPlayer> open = new ArrayList<>(), roofed = new ArrayList<>();
        // Open players stand on z 3000 and roofed ones on z 6000, 200 apart in x; a stone block at
        // y 67 over each roofed player shuts out its sky.
        for (int i = 0; i < 20; i++) {
            open.add(join(game, "D" + i, 3000 + i * 200, 64, 3000));
            ServerPlayer r = join(game, "R" + i, 3000 + i * 200, 64, 6000);
            as(game, r, "setblock " + (3000 + i * 200) + " 67 6000 stone");
            roofed.add(r);
        }
        DordaRexEntity doppel = null;
        ServerPlayer owner = null;
        // Up to 20000 ticks, checking every open player on each tick; the first still DordaRex
        // near one of them is taken as the doppelganger, and that player as its owner.
        for (int t = 0; t < 20000 && doppel == null; t++) {
            game.tick();
            for (ServerPlayer p : open) {
                List<DordaRexEntity> near = still(p);
                if (!near.isEmpty()) { doppel = near.get(0); owner = p; }
            }
        }
        assertNotNull(doppel);
        // It must stand at least 19 blocks off, and still() only finds it within 36, so it
        // appeared between those two distances.
        assertTrue(doppel.m_20270_(owner) >= 19, "spawned at " + doppel.m_20270_(owner));
        for (ServerPlayer r : roofed) assertTrue(still(r).isEmpty());

        // Left alone for 20 more ticks while its owner stays put, it is still there.
        game.tick(20);
        assertFalse(doppel.m_213877_());
        // The owner is moved to 4 blocks from it in z, and within 2 ticks it must be gone.
        as(game, owner, "tp " + (int) doppel.m_20185_() + " 64 " + (int) (doppel.m_20189_() + 4));
        game.tick(2);
        assertTrue(doppel.m_213877_());
        leave(game, open);
        leave(game, roofed);
    }

    /** Motionless DordaRex mobs within 36 blocks (the doppelganger's ring; horizon stalkers stand 40 or more off). */
    private static List<DordaRexEntity> still(ServerPlayer p) {
        // The box is grown by 36 around the player, and the distance check trims its corners to a
        // 36-block sphere.
        return p.m_284548_().m_6443_(DordaRexEntity.class, p.m_20191_().m_82400_(36), d -> d.m_21525_() && d.m_20270_(p) <= 36);
    }

    @Test
    void falseHopeCalmsThenBetraysFromHostileOnly() {
        day(4);
        // 30 players in a column at x -4000, 10 apart in z, each with fresh state, give false hope
        // many chances to pick someone.
        List<ServerPlayer> hostile = IntStream.range(0, 30).mapToObj(i -> join(game, "H" + i, -4000, 64, i * 10)).toList();
        Console.clear();
        game.tick(3000); // AWARE: too early for false hope
        for (ServerPlayer p : hostile) assertEquals(0, told(p, text("ai.falsehope.calm")));
        day(7);
        ServerPlayer betrayed = null;
        // On day 7, time runs in 100-tick steps for up to 30000 ticks, until one player has been
        // told both the calm text and the betray text.
        for (int t = 0; t < 30000 && betrayed == null; t += 100) {
            game.tick(100);
            betrayed = hostile.stream().filter(p -> told(p, text("ai.falsehope.betray")) > 0 && told(p, text("ai.falsehope.calm")) > 0)
                    .findFirst().orElse(null);
        }
        assertNotNull(betrayed);
        // Lines to a player carry "-> name]", the same marker that told() matches.
        String to = "-> " + betrayed.m_6302_() + "]";
        List<String> lines = Console.lines().stream().filter(l -> l.contains(to)).toList();
        // first() returns -1 when no line matches, but told() has already found both texts, so
        // both indices are real. The first calm line must come before the first betray line.
        assertTrue(first(lines, text("ai.falsehope.calm")) < first(lines, text("ai.falsehope.betray")));
        leave(game, hostile);
    }

    private static int first(List<String> lines, String text) {
        // The index of the first line that contains the text, or -1 if none does.
        return IntStream.range(0, lines.size()).filter(i -> lines.get(i).contains(text)).findFirst().orElse(-1);
    }

    @Test
    void killingAFarmAnimalMakesItJealousOnceAwake() {
        // The four jealousy texts as the console shows them, after the chat prefix.
        List<String> lines = IntStream.range(0, 4).mapToObj(i -> "[chat] " + text("jealousy.msg." + i)).toList();
        // On day 0 a cow is killed, and on day 1 a zombie, which is no farm animal; neither may
        // bring a jealousy line.
        day(0);
        game.input("/tp -8000 64 0");
        game.input("/summon cow -7998 64 0");
        game.input("/attack 20");
        day(1);
        game.input("/summon zombie -7998 64 0");
        game.input("/attack 30");
        game.tick(2);
        assertTrue(Console.lines().stream().noneMatch(lines::contains));

        AIStateManager ai = AIStateManager.get(game.player.m_20148_());
        // The hostility before the pig dies is the base for the expected rise.
        int hostility = ai.getHostility();
        Console.clear();
        game.input("/summon pig -7998 64 0");
        game.input("/attack 20");
        game.tick(2);
        // The pig's death brings exactly one of the four lines.
        assertEquals(1, Console.lines().stream().filter(lines::contains).count());
        // The rise is 15, capped at 100: from 90 it ends at 100, not 105.
        assertEquals(Math.min(100, hostility + 15), ai.getHostility());
    }
}
