/*
 * Checks what the client's vision daemon delivers to the AI and how sanity shows on the HUD. Each
 * test restarts the game and shares it with AiChatTest for awaitSnapshot and chatUntil.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import launcher.Game;

/** A6, A7: what the client's vision daemon sends, and the sanity the client reads. */
class AiVisionTest {
    static final int DAY = 24000;
    static Game game;

    @BeforeEach
    void boot() {
        game = AiChatTest.game = TestGame.restart();
    }

    @Test
    void theLookedAtBlockReachesTheAiByItsId() throws InterruptedException {
        game.input("/tp 300 64 300");
        game.input("/setblock 300 63 300 crying_obsidian");
        // Pitch 90 looks straight down at the crying obsidian just placed under the player.
        game.input("/look 0 90");
        game.tick();
        AiChatTest.awaitSnapshot();
        game.server.setDayTime(4 * DAY);
        // Up to 120000 questions one tick apart, until the answer names the block's id.
        assertTrue(AiChatTest.chatUntil("craftai what do you see", 1, 120000,
                "[chat] [dordaRex] You're looking at block.minecraft.crying_obsidian. I see it too."));
    }

    static float hudSanity() {
        String line = Game.minecraft().lastFrame().text().stream().filter(l -> l.startsWith("Sanity   : ")).findFirst().orElseThrow();
        // "Sanity   : " is 11 characters, so the value runs from index 11 up to " / ".
        return Float.parseFloat(line.substring(11, line.indexOf(" / ")));
    }

    @Test
    void sanityDrainsByPhaseAtNightInACaveAndReachesTheHudAndAmbientSounds() {
        Game.minecraft().pressKey(GLFW.GLFW_KEY_F9);
        // The daylight cycle is frozen so the night of 18000 lasts through the 2000 cave ticks.
        game.input("/gamerule doDaylightCycle false");
        game.server.setDayTime(18000);
        game.input("/tp 300 40 300");
        game.tick(2000);
        assertTrue(Game.minecraft().lastFrame().text().contains("Phase    : DORMANT"));
        // DORMANT leaves sanity at exactly 100.
        assertTrue(hudSanity() == 100f, "DORMANT does not drain");
        // The final boss's phase drains fastest (the awake night's nightmare may come first).
        game.server.setDayTime(12 * DAY + 18000);
        // The phase is set directly rather than waited for.
        com.dordarex.ai.AIStateManager.get(game.player.m_20148_()).setPhase(com.dordarex.ai.AIStateManager.Phase.BOSS_FINAL);
        // Ticks until sanity falls below 60, at most 8000 ticks.
        for (int t = 0; t < 8000 && hudSanity() >= 60f; t++) game.tick();
        game.tick(20);
        assertTrue(Game.minecraft().lastFrame().text().contains("Phase    : BOSS_FINAL"));
        assertTrue(hudSanity() < 60f);
        assertTrue(!TestGame.seen("[sound] minecraft:f_11992_").isEmpty(), "footsteps of AmbientHorrorClient");
    }
}
