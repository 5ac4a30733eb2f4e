/*
 * Watches the characters typed into any open screen, keeps a short rolling window of them, and
 * flips a static on/off flag each time the SECRET sequence shows up in that window. Other code
 * reads the flag through isActive(). Each toggle logs the new state and, when mc.f_91074_ is set,
 * sends it a localized message. forceReset turns the flag off and empties the window without
 * logging or messaging.
 */
package com.dordarex.creator;

import com.dordarex.DordaRex;
import com.dordarex.lang.ModLanguage;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class CreatorModeManager {

    private static final String SECRET = "000111000craftai000mine";
    /**
     * The field is volatile so that a toggle made on the thread that handles typed characters is
     * seen by isActive() callers on other threads.
     */
    private static volatile boolean active = false;
    /**
     * The capacity is SECRET.length() + 10, which is above the maxLen of SECRET.length() + 5 that
     * trimming enforces, so the builder never has to grow.
     */
    private static final StringBuilder buffer = new StringBuilder(SECRET.length() + 10);

    private CreatorModeManager() {}

    public static boolean isActive() { return active; }

    /** Called from CreatorModeKeyHandler on every character typed in any GUI. */
    public static void onCharTyped(char c) {
        buffer.append(c);

        // Only the newest maxLen characters are kept. Once the buffer holds maxLen characters, the
        // next append makes it maxLen + 1, and the delete then drops index 0.
        int maxLen = SECRET.length() + 5;
        if (buffer.length() > maxLen) {
            buffer.delete(0, buffer.length() - maxLen);
        }

        // The window is longer than SECRET, so the match can sit at any offset in it. Clearing the
        // window before toggling stops the same match from flipping the flag again on the next
        // typed character.
        if (buffer.toString().contains(SECRET)) {
            buffer.setLength(0);
            toggle();
        }
    }

    private static void toggle() {
        active = !active;
        DordaRex.LOGGER.info("[DordaRex] Creator mode: {}", active ? "ACTIVE" : "DISABLED");

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            String msg = active ? ModLanguage.get("creator.on") : ModLanguage.get("creator.off");
            mc.f_91074_.m_5661_(Component.m_237113_(msg), true);
        }
    }

    /**
     * Clearing the window here also drops a partly typed sequence, so characters typed before the
     * reset cannot complete a match afterwards.
     */
    public static void forceReset() {
        active = false;
        buffer.setLength(0);
    }
}
