package com.dordarex.client;

import com.dordarex.DordaRex;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * ReplayMod detection — soft dependency.
 *
 * Jeśli ReplayMod jest na classpath, detection działa.
 * W środowisku bez ReplayMod zwraca false — zero wpływu na normalny gameplay.
 */
@OnlyIn(Dist.CLIENT)
public class ReplayModCompat {

    private static Boolean replayModPresent = null;
    private static Method isInReplayMethod = null;

    /**
     * Czy ReplayMod jest załadowany.
     */
    public static boolean isReplayModPresent() {
        // Null means not checked yet. After the first probe the answer is cached for the rest of
        // the session.
        if (replayModPresent != null) return replayModPresent;
        try {
            // Probing by class name avoids a hard dependency, and only ClassNotFoundException
            // counts as absent.
            Class.forName("com.replaymod.replay.ReplayHandler");
            replayModPresent = true;
            DordaRex.LOGGER.info("[DordaRex] ReplayMod wykryty — aktywna kompatybilność.");
        } catch (ClassNotFoundException e) {
            replayModPresent = false;
        }
        return replayModPresent;
    }

    /**
     * Czy aktualnie trwa replay: jest świat klienta, ale bez lokalnego
     * serwera i bez danych serwera zdalnego.
     */
    public static boolean isReplayActive() {
        if (!isReplayModPresent()) return false;
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return false;
            // A replay counts only when a client level exists with no local server and no remote
            // server data.
            if (mc.m_91091_()) return false;
            if (mc.m_91089_() != null) return false;
            return mc.f_91073_ != null;
        } catch (Exception e) {
            return false;
        }
    }
}
