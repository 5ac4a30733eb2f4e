package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.lang.ModLanguage;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/** N1 night start tampering in the overworld, N2 the morning line after it. */
class NightStartTest {
    static Game game;
    /** A house away from spawn (the origin bunker's stairs come up near it). */
    static final BlockPos HOME = new BlockPos(300, 64, -300);
    static final List<BlockPos> TORCHES = List.of(HOME.m_7918_(3, 0, 3), HOME.m_7918_(-3, 0, 3), HOME.m_7918_(3, 0, -3),
            HOME.m_7918_(-3, 0, -3), HOME.m_7918_(5, 0, 0), HOME.m_7918_(-5, 0, 0), HOME.m_7918_(0, 0, 5), HOME.m_7918_(0, 0, -5));

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    static ServerLevel level() { return game.player.m_284548_(); }

    static void light() { TORCHES.forEach(p -> level().m_7731_(p, Blocks.f_50081_.m_49966_(), 3)); }

    static long litTorches() { return TORCHES.stream().filter(p -> level().m_8055_(p).m_60713_(Blocks.f_50081_)).count(); }

    /** Lights the torches, puts the player at home and runs the night-start window of that day. */
    static void nightStart(long day) {
        game.input("/tp 300 64 -300");
        light();
        game.server.setDayTime(day * 24000L + 12990);
        game.tick(130);
    }

    @Test
    void huntNightPutsOutTorchesAndTheMorningTellsOfIt() {
        game.server.setDayTime(11 * 24000L);
        game.tick(8); // the first HUNT tick uses up the AI's one silent period (days 11-12)
        int told = 0;
        for (long day = 20; day < 200 && told == 0; day++) {
            nightStart(day);
            if (litTorches() == TORCHES.size()) continue;
            game.server.setDayTime(day * 24000L + 20000); // later that night, past the chat's 400-tick gap
            game.tick(420);
            game.server.setDayTime(day * 24000L + 23900); // just before the next day starts
            Console.clear();
            game.tick(250);
            told = TestGame.seen(ModLanguage.get("tamper.was_here")).size();
            assertTrue(told <= 1, "told more than once");
        }
        assertEquals(1, told, "no morning told of a night's put-out torches");
    }

    @Test
    void awakeningNightsAndASecondWindowTheSameDayTamperNothing() {
        for (long day = 1; day <= 3; day++) {
            nightStart(day);
            assertEquals(TORCHES.size(), litTorches(), "day " + day);
        }
        game.server.setDayTime(11 * 24000L);
        game.tick(8);
        light();
        long day = 40;
        for (; day < 140 && litTorches() == TORCHES.size(); day++) nightStart(day);
        day--;
        for (int again = 0; again < 10; again++) {
            light();
            game.server.setDayTime(day * 24000L + 12990);
            game.tick(130);
            assertEquals(TORCHES.size(), litTorches(), "second night start on day " + day);
        }
    }

    @Test
    void aFootprintTakesNoBlockBesideIt() {
        // Chests in every odd row around another house; the footprint's spot in an even row has them beside it.
        BlockPos house = new BlockPos(600, 64, -600);
        List<BlockPos> chests = new ArrayList<>();
        for (int x = -11; x <= 10; x++)
            for (int z = -12; z <= 11; z += 2) chests.add(house.m_7918_(x, 0, z + 1));
        chests.forEach(p -> level().m_7731_(p, Blocks.f_50087_.m_49966_(), 3));
        game.server.setDayTime(11 * 24000L);
        game.tick(8);
        boolean marked = false;
        for (long day = 300; day < 500 && !marked; day++) {
            game.input("/tp 600 64 -600");
            game.server.setDayTime(day * 24000L + 12990);
            game.tick(130);
            for (int x = -11; x <= 10; x++)
                for (int z = -12; z <= 11; z++) marked |= level().m_8055_(house.m_7918_(x, 0, z)).m_60713_(Blocks.f_50135_);
        }
        assertTrue(marked, "no footprint beside the chests in 200 nights");
        for (BlockPos p : chests) assertTrue(level().m_8055_(p).m_60713_(Blocks.f_50087_), "the footprint took the chest at " + p);
    }
}
