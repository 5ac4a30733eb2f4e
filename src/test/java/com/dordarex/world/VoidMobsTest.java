package com.dordarex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** V4: in the void, farm animals spawned by the island and ones that wander in are buffed and hit the player; the island's chunks are decorated. */
class VoidMobsTest {
    @Test
    void voidFarmAnimalsAreBuffedAndHitThePlayer() {
        Game game = TestGame.start();
        game.tick(200);
        game.input("/craftai void");
        for (int i = 0; i < 20000 && !ModDimensions.isVoid(game.player.m_284548_()); i++) game.tick();
        game.tick(5);
        for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize() > 0; i++) game.tick();
        game.tick(5);
        ServerLevel v = game.player.m_284548_();
        List<Animal> island = v.m_45976_(Animal.class, new AABB(900, 0, -100, 1100, 100, 100));
        assertFalse(island.isEmpty());
        island.forEach(a -> assertEquals(5.0, a.m_21133_(Attributes.f_22281_), 1e-6, a.toString()));

        game.input("/tp 1000 66 80");
        game.input("/summon cow 1002 66 80");
        Cow cow = v.m_45976_(Cow.class, game.player.m_20191_().m_82400_(5)).get(0);
        assertTrue(cow.m_21023_(MobEffects.f_19619_));
        for (int i = 0; i < 200 && game.player.m_21225_() == null; i++) game.tick();
        assertSame(cow, game.player.m_21225_().m_7639_());
        assertEquals(18.0f, game.player.m_21223_(), 1e-6);

        game.tick(200); // the chunks are decorated from 100 ticks after the island stands, two a tick
        int bushes = 0;
        for (int x = 900; x <= 1100; x++)
            for (int z = -100; z <= 100; z++)
                for (int y = 40; y < 120; y++) if (v.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50036_)) bushes++;
        assertTrue(bushes > 20, bushes + " bushes: the island's chunks were not decorated");
    }

    @Test
    void levelGroundGetsBushesAndASecondWorldsIslandIsDecoratedToo() {
        Game game = TestGame.restart();
        ServerLevel v = builtVoid(game, 6000);
        for (int x = 1200; x < 1216; x++) // a chunk of level ground off the island
            for (int z = 0; z < 16; z++) v.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 3);
        game.input("/tp 1208 65 8");
        for (int i = 0; i < 20 && bushes(v, 1200, 0, 15) == 0; i++) game.tick(20);
        assertTrue(bushes(v, 1200, 0, 15) > 0, "no bush on level ground");

        TestGame.restart().tick(60); // a world left while its void's chunks are still loading
        game = TestGame.restart(); // another world in the same game, its clock behind the first one's
        v = builtVoid(game, 200);
        for (int i = 0; i < 20 && bushes(v, 900, -100, 200) <= 20; i++) game.tick(20);
        assertTrue(bushes(v, 900, -100, 200) > 20, "the second world's island was not decorated");
    }

    /** The void's island with its citadel and mobs, reached after the given ticks in the overworld. */
    static ServerLevel builtVoid(Game game, int ticks) {
        game.tick(ticks);
        game.input("/craftai void");
        for (int i = 0; i < 20000 && !ModDimensions.isVoid(game.player.m_284548_()); i++) game.tick();
        for (int i = 0; i < 20000 && !VoidWorldBuilder.isReady(); i++) game.tick();
        return game.server.m_129880_(ModDimensions.VOID);
    }

    static int bushes(ServerLevel v, int x0, int z0, int size) {
        int n = 0;
        for (int x = x0; x <= x0 + size; x++)
            for (int z = z0; z <= z0 + size; z++)
                for (int y = 40; y < 120; y++) if (v.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50036_)) n++;
        return n;
    }
}
