/*
 * Spawns one named zombie near a player who is underground in the dark and targets it at that
 * player, then sends the player a chat line a little later. The static onTick runs on the level
 * equal to Level.f_46428_ when its game time is a multiple of 200. It filters players by AI phase,
 * Y below 40, m_45527_, light, a 6000-tick cooldown, flat ground and a 1-in-15 roll, then calls
 * spawnCaveZombie. The chat line is scheduled through DelayedTasks against the server tick count.
 */
package com.dordarex.event;

import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Spawnuje specjalny szybki zombie w jaskiniach gdy AI jest co najmniej w fazie AWARE.
 * Po chwili wysyła graczowi wiadomość na czacie.
 */
public class CaveZombieSystem {

    private static final Random RNG = new Random();
    /**
     * Game time of the last spawn attempt per player; a missing entry means 0, so no spawn happens
     * before game time 6000.
     */
    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    public static void remove(UUID uid) { cooldowns.remove(uid); }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        if (CreatorModeManager.isActive()) return;
        // Reads the level's game time directly instead of keeping a counter, so a pass runs only
        // on exact multiples of 200.
        if (level.m_46467_() % 200 != 0) return;   // co 10 sekund

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            // Same enum-order rule as the other handlers: every phase declared before AWARE is
            // skipped.
            if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) continue;

            // Tylko pod ziemią (y < 40)
            if (player.m_20186_() >= 40) continue;
            if (level.m_45527_(player.m_20183_())) continue;  // nie w jaskini
            if (level.m_7146_(player.m_20183_()) > 4) continue;

            // Cooldown 5 minut
            long now = level.m_46467_();
            long last = cooldowns.getOrDefault(uid, 0L);
            // Example: with last = 12000 and now = 17800 the gap is 5800, under 6000, so the
            // player is skipped.
            if (now - last < 6000L) continue;

            // Sprawdź że gracz stoi na równym podłożu (unikaj spawna w powietrzu)
            if (!isFlat(level, player.m_20183_())) continue;
            // 1/15 szansy co test
            if (RNG.nextInt(15) != 0) continue;

            spawnCaveZombie(level, player, ai);
            // The cooldown is stamped even when spawnCaveZombie returned early on its light or
            // space checks, so a rejected site still costs the full 6000 ticks.
            cooldowns.put(uid, now);
        }
    }

    /**
     * Checks all 49 cells of the 7x7 square one level below the given position. Each cell must
     * pass m_280296_, and the position above it must pass m_46859_; the first failure returns
     * false.
     */
    private static boolean isFlat(ServerLevel level, BlockPos center) {
        // Sprawdza czy w promieniu 3 bloków jest podłoga na stałym poziomie
        int baseY = center.m_123342_();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                BlockPos check = center.m_7918_(dx, -1, dz);
                if (!level.m_8055_(check).m_280296_()) return false;
                if (!level.m_46859_(check.m_7494_())) return false;
                if (Math.abs(check.m_123342_() - (baseY - 1)) > 1) return false;
            }
        }
        return true;
    }

    private static void spawnCaveZombie(ServerLevel level, ServerPlayer player, AIStateManager ai) {
        // Spawnuj 8-15 bloków od gracza, na jego wysokości
        double angle = RNG.nextDouble() * Math.PI * 2;
        // The distance is drawn from [8, 15), with the angle in radians over a full circle.
        double dist  = 8 + RNG.nextDouble() * 7;
        double ex = player.m_20185_() + Math.cos(angle) * dist;
        double ez = player.m_20189_() + Math.sin(angle) * dist;
        BlockPos spawnPos = new BlockPos(Mth.m_14107_(ex), Mth.m_14107_(player.m_20186_()), Mth.m_14107_(ez));

        // Ensure dark spot (light <= 2)
        if (level.m_7146_(spawnPos) > 2) return;
        // The spawn block and the one above it must both pass m_46859_, and the light check must
        // pass too. Any failure drops the spawn with no retry.
        if (!level.m_46859_(spawnPos)) return;
        if (!level.m_46859_(spawnPos.m_7494_())) return;

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // m_20615_ may return null; in that case nothing is spawned.
        if (zombie == null) return;

        // Yaw is the spawn angle turned into degrees, and the zombie uses the exact double
        // position, not the floored spawnPos.
        zombie.m_7678_(ex, player.m_20186_(), ez, (float)(angle * 180.0 / Math.PI), 0f);
        zombie.m_6863_(true);
        // The name is a random string from randomGlitch, prefixed with two section-sign formatting
        // codes.
        zombie.m_6593_(Component.m_237113_("\u00a74\u00a7k" + randomGlitch()));
        zombie.m_20340_(false);
        zombie.m_6710_(player);
        zombie.m_21530_();
        level.m_7967_(zombie);

        // Dźwięk przy miejscu spawnu
        level.m_6263_(null, ex, player.m_20186_(), ez,
            SoundEvents.f_12609_, SoundSource.HOSTILE, 1.2f, 0.3f + RNG.nextFloat() * 0.2f);

        // Zombie „krzyczy” na czacie z opóźnieniem (1-3 sekundy)
        int delay = 20 + RNG.nextInt(40);
        // Runs 20 to 59 ticks after the current server tick count. It sends nothing if m_6084_ is
        // false for the player at that time.
        DelayedTasks.schedule(new TickTask(level.m_7654_().m_129921_() + delay, () -> {
            if (!player.m_6084_()) return;
            // The keys are resolved when the task runs, so the language active at send time
            // applies.
            String[] msgs = {
                ModLanguage.get("cavezombie.msg.0"),
                ModLanguage.get("cavezombie.msg.1"),
                ModLanguage.get("cavezombie.msg.2"),
                ModLanguage.get("cavezombie.msg.3")
            };
            player.m_213846_(Component.m_237113_(msgs[RNG.nextInt(msgs.length)]));
        }));
    }

    /**
     * Draws characters from a fixed 19-symbol alphabet of letters and digits, using a fresh Random
     * rather than RNG.
     */
    private static String randomGlitch() {
        String chars = "XZQRBVMNP1234567890";
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        // The length, 4 to 7, is rolled once.
        for (int i = 0, n = 4 + r.nextInt(4); i < n; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
        return sb.toString();
    }
}
