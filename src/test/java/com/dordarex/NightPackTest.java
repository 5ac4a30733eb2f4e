/*
 * Checks pack hunting with zombies. pack() teleports the player to x, summons count zombies five
 * blocks further along x, ticks 80 times while keeping the player's health at 20, and returns the
 * zombies near the player. Three hunters in AWARE (day 5) must all target the player with both
 * effects. Three in AWAKENING (day 2), and a lone hunter in AWARE, get no MobEffects.f_19596_.
 * Each pack uses its own x.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import launcher.Game;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

/** N9 pack hunting: monsters that target the player together get speed, at three strength too. */
class NightPackTest {
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    /** Zombies summoned five blocks from the player at (x, 64, 0), after 80 ticks of hunting. */
    static List<Zombie> pack(int x, int count) {
        game.input("/tp " + x + " 64 0");
        // Zombies stand at z 0, 1, 2 … with one per block.
        for (int i = 0; i < count; i++) game.input("/summon zombie " + (x + 5) + " 64 " + i);
        for (int t = 0; t < 80; t++) {
            game.tick();
            game.player.m_21153_(20f); // the player outlives the pack
        }
        return game.player.m_284548_().m_45976_(Zombie.class, game.player.m_20191_().m_82400_(16));
    }

    @Test
    void threeHuntersGetSpeedAndStrength() {
        game.server.setDayTime(5 * 24000L + 1000); // AWARE
        // Four ticks after the time jump come before any summoning.
        game.tick(4);
        List<Zombie> zombies = pack(600, 3);
        assertEquals(3, zombies.size());
        // Every zombie must target the player and carry both MobEffects.f_19596_ and
        // MobEffects.f_19600_.
        assertTrue(zombies.stream().allMatch(z -> z.m_5448_() == game.player && z.m_21023_(MobEffects.f_19596_) && z.m_21023_(MobEffects.f_19600_)));
    }

    @Test
    void noPackBeforeAwareOrForALoneHunter() {
        game.server.setDayTime(2 * 24000L + 1000); // AWAKENING
        game.tick(4);
        assertTrue(pack(800, 3).stream().noneMatch(z -> z.m_21023_(MobEffects.f_19596_)));
        game.server.setDayTime(5 * 24000L + 1000);
        game.tick(4);
        // A single zombie has the player as target but no pack speed.
        List<Zombie> lone = pack(1000, 1);
        assertEquals(1, lone.size());
        assertTrue(lone.get(0).m_5448_() == game.player && !lone.get(0).m_21023_(MobEffects.f_19596_));
    }
}
