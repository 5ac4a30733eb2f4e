/*
 * Sets off the mod's client scares on a client already in the world, and checks how long each
 * overlay runs and which sounds it starts. The ambush test sends a chat line that carries the tag,
 * the chest-slam test sends ChestSlamPacket's trigger, and the phase test drains sanity in
 * BOSS_FINAL and then ticks until the face is drawn. The console or the sound history is cleared
 * first wherever a test counts lines or sounds, and the last test sets the phase back to DORMANT.
 */
package com.dordarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;
import com.dordarex.registry.ModSounds;

import launcher.Console;
import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** C6, C11: the ambush scare from the chat tag, the chest slam with the watcher scare, the phase jumpscare. */
class ClientScareTest {
    static Game game;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        game = TestGame.startInWorld();
        mc = Game.minecraft();
    }

    @Test
    void chatTagStartsTheAmbushScareThatLastsThirtyFrames() {
        Console.clear();
        mc.m_91106_().history().clear();
        // The tag is wrapped in formatting codes, so the chat handling has to find it inside a
        // styled line.
        game.player.m_213846_(Component.m_237113_("§k§cAMBUSH_JUMPSCARE§r"));
        // After 29 ticks the overlay still runs, and after the 30th it has ended, which fixes its
        // length at thirty frames with one frame per tick.
        game.tick(29);
        assertTrue(AmbushJumpscareOverlay.isActive());
        assertTrue(TestGame.seen("AMBUSH_JUMPSCARE").isEmpty(), "the tagged line is not shown");
        // The heavy glitch sound must play exactly once for the scare.
        assertEquals(1, mc.m_91106_().history().stream().filter(s -> s.sound() == ModSounds.NIGHTMARE_GLITCH_HEAVY.get()).count());
        game.tick();
        assertFalse(AmbushJumpscareOverlay.isActive());
    }

    @Test
    void chestSlamTurnsThePlayerAndPlaysTheWatcherScareWithItsThirdSound() {
        Console.clear();
        float yaw = mc.f_91074_.m_146908_();
        ChestSlamPacket.sendTrigger(game.player);
        game.tick();
        // The slam turns the local player round by 180 degrees, to within 0.01.
        assertEquals(yaw + 180f, mc.f_91074_.m_146908_(), 0.01f);
        assertTrue(WatcherJumpscare.isActive());
        // The first sound plays with the trigger's tick, the second by tick 39, and the third only
        // on tick 40.
        assertEquals(1, TestGame.seen("[sound] minecraft:f_12563_").size());
        game.tick(38);
        assertTrue(TestGame.seen("[sound] minecraft:f_11689_").isEmpty());
        assertEquals(1, TestGame.seen("[sound] minecraft:f_11851_").size());
        game.tick();
        assertEquals(1, TestGame.seen("[sound] minecraft:f_11689_").size(), "third sound at step 40");
        assertFalse(WatcherJumpscare.isActive());
    }

    @Test
    void lowSanityInTheFinalFightBringsThePhaseJumpscare() {
        UUID id = game.player.m_20148_();
        // As the third totem sets it; the sanity a night in a cave in sight of it leaves.
        AIStateManager.get(id).setPhase(AIStateManager.Phase.BOSS_FINAL);
        for (int i = 0; i < 500; i++) SanitySystem.get(id).tick(true, true, true, AIStateManager.Phase.BOSS_FINAL);
        boolean face = false;
        for (int i = 0; i < 30_000 && !face; i++) {
            game.tick();
            face = mc.lastFrame().textures().stream().anyMatch(t -> t.m_135815_().equals("textures/ui/jumpscare_face.png"));
        }
        assertTrue(face, "phase jumpscare drawn");
        // 11 ticks after the face is seen, the renderer must no longer be active.
        game.tick(11);
        assertFalse(JumpScareRenderer.isActive());
        AIStateManager.get(id).setPhase(AIStateManager.Phase.DORMANT);
    }
}
