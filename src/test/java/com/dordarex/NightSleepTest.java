package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.client.SleepParalysisOverlay;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.event.WorldKit;
import com.dordarex.lang.ModLanguage;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

/** N6 sleep horror: the watcher behind the sleeper, sleep paralysis and its client overlay. */
class NightSleepTest {
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    static List<DordaRexEntity> near() {
        return game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(3));
    }

    /** Puts the player to bed at home facing +90 (towards -x); true if a watcher came. */
    static boolean sleepOnce(long day) {
        game.input("/tp 100 64 100");
        game.input("/look 90 0");
        game.server.setDayTime(day * 24000L + 13200);
        game.tick(4); // the AI takes its phase from the day every fourth tick
        game.input("/sleep");
        game.tick(2);
        List<DordaRexEntity> watchers = near();
        if (!watchers.isEmpty()) {
            assertEquals(100.5 + 1.5, watchers.get(0).m_20185_(), 1e-6, "the watcher is not behind the sleeper");
            assertEquals(100.5, watchers.get(0).m_20189_(), 1e-6);
        }
        game.tick(110); // the night is skipped and the player wakes
        return !watchers.isEmpty();
    }

    @Test
    void aWatcherStandsBehindAndTheParalysisEndsWithItsEffects() {
        game.server.setDayTime(11 * 24000L);
        game.tick(8); // the AI's one silent period of HUNT
        MobEffectInstance slow = null;
        boolean watched = false;
        for (long day = 20; day < 120 && slow == null; day++) {
            Console.clear();
            watched |= sleepOnce(day);
            MobEffectInstance s = game.player.m_21124_(MobEffects.f_19597_);
            if (s != null && s.m_19564_() >= 10) slow = s;
        }
        assertTrue(watched);
        assertNotNull(slow, "no sleep paralysis in 100 nights");
        game.tick();
        assertTrue(SleepParalysisOverlay.isActive(), "the client overlay is off");
        game.tick(200);
        MobEffectInstance after = game.player.m_21124_(MobEffects.f_19597_); // other horrors slow too, less
        assertFalse(after != null && after.m_19564_() >= 10 || SleepParalysisOverlay.isActive());
        List<String> scene = List.of("sleep.para.0", "sleep.para.1", "sleep.para.2", "sleep.para.3", "sleep.para.4", "sleep.para.5", "sleep.para.end");
        assertTrue(scene.stream().anyMatch(key -> !TestGame.seen(ModLanguage.get(key)).isEmpty()), "no line followed " + ModLanguage.get("sleep.para.start"));
        Console.clear();
        game.tick(4000);
        for (String key : List.of("sleep.para.0", "sleep.para.2", "sleep.para.3", "sleep.para.4", "sleep.para.5", "sleep.para.end"))
            assertTrue(TestGame.seen(ModLanguage.get(key)).isEmpty(), "a paralysis line after it ended: " + key);
    }

    @Test
    void noWatcherWhileAwakeOrDormant() {
        game.input("/tp 100 64 100");
        game.input("/look 90 0");
        game.server.setDayTime(20 * 24000L + 13200);
        game.tick(200);
        // The night's approaching DordaRex may come close, but none stands where a watcher would.
        assertTrue(near().stream().noneMatch(e -> e.m_20185_() == 100.5 + 1.5 && e.m_20189_() == 100.5), "a watcher while awake");
        for (int i = 0; i < 10; i++) {
            // Whatever the HUNT night brought goes first, so only a new watcher could stand there.
            game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(64)).forEach(DordaRexEntity::m_146870_);
            assertFalse(sleepOnce(0), "a watcher in DORMANT");
        }
    }

    @Test
    void aWatcherGoesWhenItsSleeperLeaves() {
        game.input("/tp 100 64 100");
        game.server.setDayTime(20 * 24000L + 23100); // a HUNT night past the approach's hours; the first player stays awake
        DordaRexEntity watcher = null;
        String name = null;
        for (int i = 0; i < 30 && watcher == null; i++) {
            name = "Sleeper" + i;
            ServerPlayer p = WorldKit.join(game, name, 500, 64, 500 + i * 20);
            game.tick(4); // its AI takes the phase from the day
            WorldKit.as(game, p, "sleep");
            game.tick(2);
            List<DordaRexEntity> near = p.m_284548_().m_45976_(DordaRexEntity.class, p.m_20191_().m_82400_(3));
            if (!near.isEmpty()) watcher = near.get(0);
            else game.input("/leave " + name);
        }
        assertNotNull(watcher, "no watcher in 30 sleeps");
        game.input("/leave " + name);
        game.tick();
        assertFalse(watcher.m_6084_(), "the watcher stays after its sleeper left");
    }

    @Test
    void aDragAtNegativeXLandsOnTopOfItsOwnColumn() {
        ServerLevel level = game.player.m_284548_();
        // Every other column is a block higher, so a neighbouring column's height is always a wrong one.
        for (int x = -130; x <= -70; x++)
            for (int z = 70; z <= 130; z++)
                if (((x + z) & 1) != 0) level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 3);
        boolean dragged = false;
        for (long day = 200; day < 300 && !dragged; day++) {
            game.input("/tp -100 64 100");
            game.server.setDayTime(day * 24000L + 13200);
            game.tick(4);
            game.input("/sleep");
            game.tick(110); // the night is skipped and the player wakes
            double x = game.player.m_20185_(), z = game.player.m_20189_(), d = Math.hypot(x + 99.5, z - 100.5);
            if (d < 9.9 || d > 25.1) continue;
            dragged = true;
            assertEquals(level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z)),
                    game.player.m_20186_(), 1e-9, "dragged to " + x + " " + z + " onto another column's height");
        }
        assertTrue(dragged, "no drag in 100 nights");
    }
}
