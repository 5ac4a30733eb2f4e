/*
 * Exercises the startup and title screens through the client's screen, key and click calls,
 * reading the frame's text and the sound manager's history. boot registers a listener that cancels
 * each HUD overlay while noHud is set, and frame joins the last frame's text lines so that one
 * contains check covers the whole screen. The title-screen tests each open a fresh TitleScreen
 * first. The language test restores English in a finally block, so a failed assertion does not
 * leave Polish active for later tests.
 */
package com.dordarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.dordarex.TestGame;
import com.dordarex.client.menu.HeadphoneWarningScreen;
import com.dordarex.client.menu.LanguageScreen;
import com.dordarex.client.menu.StorySlowDownScreen;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModSounds;

import launcher.Console;
import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** C1-C2: the startup screens, the title screen's overlay, its language button and its idle scare. */
class ClientMenuTest {
    static Game game;
    static Minecraft mc;
    /** On the game's title screen there is no world, so no HUD: the test hides it while this is set. */
    static boolean noHud;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        mc = Game.minecraft();
        // Because every Pre event is cancelled from noHud, the HUD is hidden only while the
        // idle-scare test has set the flag.
        MinecraftForge.EVENT_BUS.addListener((RenderGuiOverlayEvent.Pre e) -> e.setCanceled(noHud));
    }

    static String frame() { return String.join("\n", mc.lastFrame().text()); }

    @Test
    void startupScreensLeadToTheTitleScreen() {
        // The first [screen] line logged since boot must name the headphone warning.
        assertEquals("[screen] HeadphoneWarningScreen", Console.lines().stream().filter(l -> l.startsWith("[screen]")).findFirst().orElse(""));
        mc.m_91152_(new HeadphoneWarningScreen());
        game.tick(2);
        // The translated text is passed through Console.strip so that it compares in the same form
        // as the frame's text.
        assertTrue(frame().contains(Console.strip(ModLanguage.get("headphone.continue"))), frame());
        // Space moves from the warning to the story screen at once, without a tick.
        mc.pressKey(GLFW.GLFW_KEY_SPACE);
        assertInstanceOf(StorySlowDownScreen.class, mc.f_91080_);
        game.tick();
        assertTrue(frame().contains(Console.strip(ModLanguage.get("story.line1"))), frame());
        mc.click(10, 10);
        // The warning was shown at start, so this title screen is not swapped again.
        assertInstanceOf(TitleScreen.class, mc.f_91080_);
    }

    @Test
    void languageButtonOpensTheLanguageScreenAndPicksPolish() {
        mc.m_91152_(new TitleScreen());
        game.tick();
        assertTrue(frame().contains("Language [EN]"), frame());
        // 213 is half of the 427-wide screen; the rows clicked are 215 for the language button,
        // 130 for the Polish entry and 205 for the button that goes back.
        mc.click(213, 215);
        assertInstanceOf(LanguageScreen.class, mc.f_91080_);
        mc.click(213, 130);
        try {
            // The pick takes effect on the click itself, before any tick.
            assertEquals(ModLanguage.Lang.PL, ModLanguage.getCurrent());
            game.tick();
            assertTrue(frame().contains("Polski"), frame());
            mc.click(213, 205);
            assertInstanceOf(TitleScreen.class, mc.f_91080_);
            game.tick();
            assertTrue(frame().contains("[PL]"), frame());
        } finally {
            ModLanguage.set(ModLanguage.Lang.EN);
        }
    }

    @Test
    void idleTitleScreenShowsTheFaceThenTheMenuScareOnTheTitleScreen() {
        mc.m_91152_(new TitleScreen());
        // The history is cleared so that the static check below sees only sounds from this idle
        // run.
        mc.m_91106_().history().clear();
        noHud = true;
        boolean scareSeen = false;
        // Idles for up to 3000 ticks; the scare counts only when the menu overlay is active and
        // the face texture appears in the same frame.
        for (int i = 0; i < 3000 && !scareSeen; i++) {
            game.tick();
            scareSeen = AmbushJumpscareOverlay.isMenuActive()
                    && mc.lastFrame().textures().stream().anyMatch(t -> t.m_135815_().equals("textures/ui/jumpscare_face.png"));
        }
        assertTrue(scareSeen, "menu scare drawn on the title screen");
        assertTrue(mc.m_91106_().history().stream().anyMatch(s -> s.sound() == ModSounds.MENU_STATIC.get()), "static while the face approaches");
        // 25 more ticks let the menu scare end, and the title screen must still be the open screen
        // afterwards.
        game.tick(25);
        noHud = false;
        assertFalse(AmbushJumpscareOverlay.isMenuActive());
        assertInstanceOf(TitleScreen.class, mc.f_91080_);
    }

    @Test
    void clickOnTheTitleScreenResetsTheIdleFace() {
        mc.m_91152_(new TitleScreen());
        // Idles for 1500 ticks, half of the scare test's cap, before the history is cleared and
        // the click is made.
        game.tick(1500);
        mc.m_91106_().history().clear();
        mc.click(300, 20);
        game.tick(60);
        // Without the face no static plays: the click started the idle count again.
        assertFalse(mc.m_91106_().history().stream().anyMatch(s -> s.sound() == ModSounds.MENU_STATIC.get()));
    }
}
