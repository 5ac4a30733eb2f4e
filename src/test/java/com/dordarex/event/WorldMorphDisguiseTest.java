package com.dordarex.event;

import static com.dordarex.event.WorldKit.as;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

/** W15: the disguised stalker, revealed when looked at; the ambush behind the player, its scare and kill. */
class WorldMorphDisguiseTest {
    /** Day 11 (HUNT) at the turn of the day: not night, so plain DordaRex mobs stay and the night events sleep. */
    static final long HUNT_TURN = 11 * 24000L;
    static Game game;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        game = WorldKit.boot(HUNT_TURN);
        level = game.player.m_284548_();
        // A pit 25 blocks deep (floor at y 39, "deep underground"), 36 blocks round x 3000 z 3000.
        for (int dx = -36; dx <= 36; dx++)
            for (int dz = -36; dz <= 36; dz++)
                if (dx * dx + dz * dz <= 36 * 36)
                    for (int y = 39; y < 64; y++) level.m_7731_(new BlockPos(3000 + dx, y, 3000 + dz), Blocks.f_50016_.m_49966_(), 3);
        game.input("/tp 3000 39 3000");
        game.input("/look 90 -90"); // facing -x, looking at the sky
        game.tick(5);
    }

    /** The disguised stalker near the player: a DordaRex with its mask mob standing on it. */
    static DordaRexEntity disguise() {
        for (DordaRexEntity d : level.m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(40)))
            for (Mob m : level.m_45976_(Mob.class, d.m_20191_()))
                if (!(m instanceof DordaRexEntity) && m.m_20182_().m_82554_(d.m_20182_()) < 0.01) return d;
        return null;
    }

    @Test
    void lookingAtTheDisguiseRevealsIt() {
        // A disguise that is an ambush springs at the player coming within 8 blocks instead of
        // being revealed: the next disguise is tried then.
        boolean revealed = false;
        for (int tries = 0; tries < 5 && !revealed; tries++) {
            DordaRexEntity d = null;
            for (int t = 0; t < 60000 && d == null; t++) {
                if (game.player.m_20186_() > 40) game.input("/tp 3000 39 3000"); // back in the pit after an ambush's kill
                game.tick();
                d = disguise();
            }
            assertNotNull(d);
            // Stand 4 blocks from it and look down at its feet: the look ray hits it, though its
            // eyes are more than 14 degrees off the look.
            int x = (int) Math.floor(d.m_20185_()) - 4, z = (int) Math.floor(d.m_20189_());
            game.input("/tp " + x + " 39 " + z);
            game.input("/look -90 19");
            for (int t = 0; t < 31 && d.m_6084_(); t++) game.tick();
            revealed = d.m_213877_();
            if (!revealed) { // start over: no DordaRex left near, and the mod tracks none
                level.m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(64)).forEach(DordaRexEntity::m_146870_);
                MorphDisguise.remove(game.player.m_20148_());
            }
            game.input("/look 90 -90");
        }
        assertTrue(revealed, "revealed");
        assertEquals(null, disguise());
    }

    @Test
    void noDisguiseWhileAwakeningOrByDayAboveGround() {
        game.server.setDayTime(2 * 24000L); // AWAKENING, deep underground
        game.tick(5);
        assertEquals(0, spawnsIn(2000));
        game.server.setDayTime(HUNT_TURN + 6000); // HUNT, by day, on the surface
        game.input("/tp 3100 64 3100");
        game.tick(5);
        assertEquals(0, spawnsIn(2000));
        game.server.setDayTime(HUNT_TURN);
        game.input("/tp 3000 39 3000");
        game.tick(5);
    }

    /** DordaRex mobs added during n of MorphDisguise's steps for the player. */
    private static int spawnsIn(int n) {
        Console.clear();
        for (int i = 0; i < n; i++) MorphDisguise.tick(game.player, level);
        return TestGame.seen("[entity+] dordarex:dordarex").size();
    }

    @Test
    void ambushBehindThePlayerSpringsWithAScareAndKillsTwentyTicksLater() {
        // A player unhurt so far comes into the pit on this client; the first one leaves it.
        game.input("/tp 9000 64 9000");
        ServerPlayer p = game.server.login("Ambushed", UUID.nameUUIDFromBytes("Ambushed".getBytes()), Game.minecraft());
        as(game, p, "tp 3000 39 3000");
        game.input("/look 90 -90"); // facing -x, looking up
        game.tick(5);
        DordaRexEntity stalker = null, replaced = null;
        // MorphDisguise's own steps, taken back to back; each plain disguise is left behind (the
        // player walks 100 blocks off and back) until one comes with an ambush.
        for (int i = 0; i < 1_500_000 && stalker == null; i++) {
            Console.clear();
            MorphDisguise.tick(p, level);
            List<String> spawned = TestGame.seen("[entity+] dordarex:dordarex");
            if (spawned.size() == 2) {
                String id = spawned.get(1).replaceAll(".*#(\\d+) .*", "$1");
                stalker = (DordaRexEntity) level.m_6815_(Integer.parseInt(id));
                replaced = (DordaRexEntity) level.m_6815_(Integer.parseInt(spawned.get(0).replaceAll(".*#(\\d+) .*", "$1")));
            } else if (spawned.size() == 1) {
                as(game, p, "tp 3100 39 3000");
                MorphDisguise.tick(p, level);
                as(game, p, "tp 3000 39 3000");
            }
        }
        assertNotNull(stalker);
        DordaRexEntity first = replaced;
        assertTrue(first.m_213877_(), "the disguise spawned with the ambush is gone");
        assertTrue(level.m_45976_(Mob.class, first.m_20191_()).stream().noneMatch(m -> m.m_20182_().m_82554_(first.m_20182_()) < 0.01),
                "and its mask");
        double dx = stalker.m_20185_() - p.m_20185_(), dz = stalker.m_20189_() - p.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        assertTrue(dist >= 11.9 && dist <= 20.1, "12 to 20 blocks away: " + dist);
        assertTrue(dx / dist >= 0.49, "behind the player, who faces -x: " + dx + ", " + dz);

        // The AI has just spoken (its chat lines keep a 400-tick gap); the player backs up to 6
        // blocks from the stalker without turning round.
        AIChatSender.send(p, "I see you.", AIStateManager.Phase.HUNT);
        Console.clear();
        as(game, p, "tp " + (int) Math.floor(stalker.m_20185_() - 6) + " 39 " + (int) Math.floor(stalker.m_20189_()));
        int t = 0;
        while (TestGame.seen("nightmare.glitch_heavy").isEmpty() && t++ < 25) game.tick();
        assertEquals(1, TestGame.seen("nightmare.glitch_heavy").size(), "the jumpscare came");
        assertTrue(TestGame.seen("AMBUSH_JUMPSCARE").isEmpty(), "its tag stays out of the chat");
        game.tick(19);
        assertTrue(TestGame.seen("Ambushed died").isEmpty(), "not dead for 20 ticks");
        game.tick();
        assertEquals(1, TestGame.seen("Ambushed died (outOfWorld)").size());
    }

    @Test
    void twoPlayersStepsInTurnBothBringDisguises() {
        // Two players deep underground at x 6000, far from the pit; their steps come one after the
        // other, as the server's ticks bring them.
        ServerPlayer a = WorldKit.join(game, "MorphA", 6000, 39, 6000), b = WorldKit.join(game, "MorphB", 6010, 39, 6000);
        game.tick(5);
        boolean forA = false, forB = false;
        for (int i = 0; i < 4000 && !(forA && forB); i++) {
            Console.clear();
            MorphDisguise.tick(a, level);
            forA |= !TestGame.seen("[entity+] dordarex:dordarex").isEmpty();
            Console.clear();
            MorphDisguise.tick(b, level);
            forB |= !TestGame.seen("[entity+] dordarex:dordarex").isEmpty();
        }
        assertTrue(forA && forB, "a disguise for MorphA: " + forA + ", for MorphB: " + forB);
        WorldKit.leave(game, List.of(a, b));
        level.m_45976_(Mob.class, a.m_20191_().m_82400_(60)).forEach(Mob::m_146870_);
    }
}
