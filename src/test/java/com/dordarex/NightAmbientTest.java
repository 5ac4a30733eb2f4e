package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** N11 night static and stand-still breathing; N12 night, cave and nether hallucinations. */
class NightAmbientTest {
    static Game game;
    static final Set<String> FRAGMENTS = Set.of("XXX", "!!!!", "why", "see", "run", "????", "yes", "no", "it", "...", "stop",
            "look", "HERE", "behind", "above", "don't", "watch", "NOT REAL", "it's real", "me", "us", "NO", "real?", "..");

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    static boolean heard(String sound) { return !TestGame.seen("[sound] " + sound).isEmpty(); }

    static boolean whispered() { return Console.lines().stream().anyMatch(l -> l.startsWith("[chat] ") && FRAGMENTS.contains(l.substring(7))); }

    /** Ticks until the condition holds, at most the given ticks; whether it came. */
    static boolean within(int ticks, java.util.function.BooleanSupplier what) {
        for (int t = 0; t < ticks && !what.getAsBoolean(); t++) game.tick();
        return what.getAsBoolean();
    }

    /** Moves the player by the host's /tp, without its effects, to a place in a level. */
    static void at(String where, int x, int y, int z) {
        game.input("/tp " + x + " " + y + " " + z + " " + where);
        List.copyOf(game.player.m_21220_()).forEach(e -> game.player.m_21195_(e.m_19544_()));
    }

    @Test
    void standingStillAtNightBringsStaticOrBreathing() {
        at("minecraft:overworld", -600, 64, 0);
        game.server.setDayTime(2 * 24000L + 13000); // AWAKENING: no NoSleep sounds mixed in
        Console.clear();
        assertTrue(within(4000, () -> heard("dordarex:nosleep.static_light") || heard("dordarex:nosleep.breath_close")));
    }

    @Test
    void noAmbientSoundsByDayOrWhileDormant() {
        at("minecraft:overworld", -600, 64, 0);
        game.server.setDayTime(2 * 24000L + 1000);
        Console.clear();
        game.tick(4000);
        assertFalse(heard("dordarex:nosleep"), "by day");
        game.server.setDayTime(13000); // day 0
        game.tick(4); // the phase follows the day on the player's next 4th tick
        Console.clear();
        game.tick(4000);
        assertFalse(heard("dordarex:nosleep"), "in DORMANT");
    }

    @Test
    void hallucinationsAtNightInCavesAndInTheNether() {
        at("minecraft:overworld", -600, 64, 0);
        game.server.setDayTime(7 * 24000L + 13500); // HOSTILE
        Console.clear();
        assertTrue(within(40, NightAmbientTest::whispered), "no night hallucination");

        game.server.setDayTime(20 * 24000L + 6000); // HUNT, noon: only the cave ones
        ServerLevel overworld = game.server.m_129783_();
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) overworld.m_7731_(new BlockPos(-600 + dx, 30, dz), Blocks.f_50016_.m_49966_(), 3);
        at("minecraft:overworld", -600, 30, 0);
        Console.clear();
        assertTrue(within(20000, () -> whispered() || heard("minecraft:f_12598_") || game.player.m_21023_(MobEffects.f_216964_)
                || soulSandNear(overworld)), "no cave hallucination");

        at("minecraft:the_nether", 0, 64, 0);
        game.server.setDayTime(7 * 24000L + 6000); // HOSTILE
        Console.clear();
        assertTrue(within(10000, () -> whispered() || heard("minecraft:f_12554_") || game.player.m_21023_(MobEffects.f_216964_)
                || game.player.m_21023_(MobEffects.f_19597_)), "no nether hallucination");
    }

    static boolean soulSandNear(ServerLevel level) {
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) if (level.m_8055_(new BlockPos(-600 + dx, 30, dz)).m_60713_(Blocks.f_50135_)) return true;
        return false;
    }

    @Test
    void noHallucinationsBeforeDayTwoOrAtNightOutsideTheOverworld() {
        at("minecraft:overworld", -600, 64, 0);
        game.server.setDayTime(24000L + 13500);
        game.tick(4);
        Console.clear();
        game.tick(2000);
        assertFalse(whispered(), "hallucinations on day 1");
        at("minecraft:the_end", 0, 64, 0);
        game.server.setDayTime(7 * 24000L + 13500);
        Console.clear();
        game.tick(600);
        assertFalse(whispered(), "night hallucinations in the End");
        at("minecraft:overworld", -600, 64, 0);
    }

    @Test
    void netherAnomalyFollowsIntoTheOverworldForItsFiveMinutesAtLeast() {
        at("minecraft:the_nether", 0, 64, 0);
        game.server.setDayTime(20 * 24000L + 6000); // HUNT
        game.tick(4);
        // The anomaly is told by one "..." line alone in its tick (the nether's chat spam is 3 lines or more).
        long start = -1;
        for (int t = 0; t < 60000 && start < 0; t++) {
            Console.clear();
            game.server.setDayTime(20 * 24000L + 6000); // noon all along: no night rounds take the player away
            if (game.player.m_9236_().m_46472_() != Level.f_46429_) at("minecraft:the_nether", 0, 64, 0); // back after a respawn
            game.tick();
            if (Console.lines().stream().filter(l -> l.startsWith("[chat] ")).toList().equals(List.of("[chat] ..."))) start = game.server.gameTime();
        }
        assertTrue(start >= 0, "no nether anomaly");
        // Noon on the overworld's surface: no night or cave hallucinations, only the anomaly's.
        game.server.setDayTime(20 * 24000L + 6000);
        at("minecraft:overworld", -600, 64, 0);
        while (game.server.gameTime() < start + 3100) game.tick();
        Console.clear();
        long end = start + 5900;
        assertTrue(within((int) (end - game.server.gameTime()), () -> whispered() || heard("minecraft:f_12598_") || heard("minecraft:f_12548_")),
                "the anomaly ended within 3100 ticks");
    }
}
