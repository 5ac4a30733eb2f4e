package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.AIVisionServer;
import com.dordarex.ai.ChatMemory;
import com.dordarex.client.AIChatSoundPacket;
import com.dordarex.lang.ModLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * dordaRex — AIChatResponder
 *
 * Listens to Minecraft chat and decides whether to inject an AI response.
 *
 * Modes:
 *
 * 1. PASSIVE (ambient): AI watches all chat and randomly inserts observations
 *    - Probability scales up with phase
 *    - Cooldown prevents spam
 *    - Response content scales with phase
 *
 * 2. ACTIVE (triggered):
 *    - 'craftai <question>' — real AI vision Q&A
 *    - Provocations raise hostility and may trigger events or a pet kill
 *
 * A periodic tick check also reacts to iron golems near the player.
 */
public class AIChatResponder {

    private static final Random RNG = new Random();

    // ── Cooldowns ─────────────────────────────────────────────────────────────

    /** Ticks between ambient AI responses (30 seconds minimum) */
    private static final long AMBIENT_COOLDOWN = 600L;

    /**
     * Per-player state keyed by UUID. Entries stay until remove is called for that player.
     */
    private static final Map<UUID, Long> lastResponseTick  = new HashMap<>();
    /**
     * Both cooldowns are in ticks and only count down in onTick, by 40 every 40 ticks. They may go
     * negative, and any value <= 0 means ready.
     */
    private static final Map<UUID, Integer> golemCooldown  = new HashMap<>();
    private static final Map<UUID, Integer> petKillCooldown= new HashMap<>();

    /**
     * Clears every per-player entry in this class. Without it, the maps keep entries for players
     * who have left.
     */
    public static void remove(UUID uid) {
        lastResponseTick.remove(uid);
        golemCooldown.remove(uid);
        petKillCooldown.remove(uid);
    }

    // ── Provocation keywords ──────────────────────────────────────────────────

    private static final Set<String> PROVOKE_WORDS = Set.of(
        "głupi", "stupid", "idiot", "weak", "słaby", "coward", "tchórz",
        "pathetic", "żałosny", "fake", "fałszywy", "bot", "program",
        "odejdź", "leave", "go away", "won", "nienawidzę", "hate you",
        "nie istniejesz", "not real", "do nothing", "nic nie robisz"
    );

    /**
     * Matched against the lowercased message, so "CraftAI " also counts. Because of the trailing
     * space, "craftai" on its own is not a question.
     */
    private static final String QUESTION_PREFIX = "craftai ";

    // ── Events ────────────────────────────────────────────────────────────────

    // Runs before the mod's other chat listeners, so a cancelled craftai question never reaches them.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        AIStateManager ai = AIStateManager.get(player.m_20148_());
        String rawMsg = event.getRawText();
        String msg = rawMsg.toLowerCase();

        // ── Handle 'craftai <question>' prefix ────────────────────────────

        if (msg.startsWith(QUESTION_PREFIX)) {
            // Cut from the raw text so the question keeps its original case.
            String question = rawMsg.substring(QUESTION_PREFIX.length()).trim();
            if (!question.isEmpty()) {
                AIVisionServer.askQuestion(player.m_20148_(), question);
            }
            // Cancelled even when the question is empty. Either way the message never reaches
            // ChatMemory or the ambient logic below.
            event.setCanceled(true); // hide question from regular chat
            return;
        }

        // ── Record chat for memory ────────────────────────────────────────────

        ChatMemory.remember(player.m_20148_(), rawMsg);

        // ── Never respond before Day 3 ─────────────────────────────────────────
        if (ai.getWorldDay() < 3) return;

        // ── Check for provocation ─────────────────────────────────────────────

        if (ai.getWorldDay() >= 3 && isProvocation(msg)) {
            // Returns before the ambient roll, so a provocation never also draws an ambient reply
            // and leaves the ambient cooldown untouched.
            handleProvocation(player, ai, (ServerLevel) player.m_9236_());
            return;
        }

        // ── Ambient response ──────────────────────────────────────────────────

        // ── Don't respond during Dormant phase ───────────────────────────────
        if (ai.getPhase() == AIStateManager.Phase.DORMANT) return;

        long now = player.m_9236_().m_46467_();
        // The default of 0 means the first reply can come once game time reaches 600.
        long lastResp = lastResponseTick.getOrDefault(player.m_20148_(), 0L);
        if (now - lastResp < AMBIENT_COOLDOWN) return;

        // Probability base rate: 1 in N per message
        int chance = switch (ai.getPhase()) {
            case AWAKENING -> 8;
            case AWARE     -> 5;
            case HOSTILE   -> 3;
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 2;
            default -> 0;   // Dormant — no events fired
        };

        // Must come before nextInt, which throws IllegalArgumentException for a bound of 0.
        if (chance == 0) return;
        // Passes with probability 1 in chance, e.g. 1 in 5 while AWARE.
        if (RNG.nextInt(chance) != 0) return;

        // Pick a response based on message content (simple keyword matching)
        String response = pickResponse(msg, ai.getPhase());
        if (response == null) return;

        // The cooldown starts when the reply is picked, not when it is delivered. The visible gap
        // between replies can therefore differ from 600 by up to the 80-tick spread of the delay.
        lastResponseTick.put(player.m_20148_(), now);

        // Send later — 2-6 second delay to feel like "thinking"
        int delay = 40 + RNG.nextInt(80);
        scheduleResponse(player, response, ai.getPhase(), delay, (ServerLevel) player.m_9236_());
        MultiplayerSyncHandler.queueEvent(player.m_20148_(), MultiplayerSyncHandler.SyncEventType.AMBIENT_MESSAGE, response);
    }

    // ── Provocation handler ───────────────────────────────────────────────────

    private static boolean isProvocation(String msg) {
        for (String word : PROVOKE_WORDS) {
            if (msg.contains(word)) return true;
        }
        return false;
    }

    private static void handleProvocation(ServerPlayer player, AIStateManager ai, ServerLevel level) {
        int day = ai.getWorldDay();

        // ── Escalate hostility for provocation (scale: +20 per provocation) ──
        ai.addHostilityPoints(20);

        // Response content scales with phase
        String[] responses = switch (ai.getPhase()) {
            case AWAKENING -> new String[]{
                "...",
                "i heard that.",
                "interesting.",
            };
            case AWARE -> new String[]{
                "you will regret that.",
                "keep talking.",
                "i remember everything.",
            };
            case HOSTILE -> new String[]{
                "WRONG MOVE.",
                "come say that to my face.",
                "you are alone.",
            };
            default -> new String[]{
                ".",
                "now you did it.",
                "RUN.",
            };
        };

        // The delay here is 20 to 59 ticks, quicker than the 40 to 119 of ambient replies.
        String resp = responses[RNG.nextInt(responses.length)];
        int delay = 20 + RNG.nextInt(40);
        scheduleResponse(player, resp, ai.getPhase(), delay, level);

        // ── Trigger random event on provocation (Day 5+, HOSTILE+) ──────────
        if (day >= 5 && ai.getPhase().ordinal() >= AIStateManager.Phase.HOSTILE.ordinal()) {
            if (RNG.nextInt(3) == 0) { // 33% chance per provocation
                RunEventSystem.trigger(player, level, ai);
            }
        }

        // ── Pet kill on provocation (HOSTILE+, cooldown 2400 seconds worth) ──
        if (ai.getPhase().ordinal() >= AIStateManager.Phase.HOSTILE.ordinal()) {
            int cooldown = petKillCooldown.getOrDefault(player.m_20148_(), 0);
            // The cooldown is set only when the 1-in-4 roll succeeds. A failed roll leaves it
            // ready for the next provocation.
            if (cooldown <= 0 && RNG.nextInt(4) == 0) {
                petKillCooldown.put(player.m_20148_(), 48000); // ~40 min cooldown
                schedulePetKill(player, level);
            }
        }
    }

    // ── Pet kill ──────────────────────────────────────────────────────────────

    private static void schedulePetKill(ServerPlayer player, ServerLevel level) {
        // Delay 10–30 seconds, no announcement
        int delay = 200 + RNG.nextInt(400);
        // The delay is 200 to 599 ticks, and the task is queued for the current tick count plus
        // that delay.
        int targetTick = level.m_7654_().m_129921_() + delay;
        DelayedTasks.schedule(new TickTask(targetTick, () -> {
            // The player check is repeated at run time because things may have changed during the
            // delay.
            if (!player.m_6084_()) return;

            List<Entity> pets = new ArrayList<>();
            // Find wolves or cats owned by this player within 20 blocks
            level.m_6443_(Wolf.class,
                player.m_20191_().m_82400_(20.0),
                w -> w.m_21824_() && player.m_20148_().equals(w.m_21805_())
            ).forEach(pets::add);
            level.m_6443_(Cat.class,
                player.m_20191_().m_82400_(20.0),
                c -> c.m_21824_() && player.m_20148_().equals(c.m_21805_())
            ).forEach(pets::add);

            // With no qualifying pet in range, nothing happens and no message is sent.
            if (pets.isEmpty()) return;

            // Kill one random pet
            LivingEntity pet = (LivingEntity) pets.get(RNG.nextInt(pets.size()));
            // Float.MAX_VALUE so the amount exceeds any pet's health. The cast above holds because
            // only Wolf and Cat are ever collected.
            pet.m_6469_(level.m_269111_().m_269425_(), Float.MAX_VALUE);

            // ONE direct message — not an announcement, just a statement
            AIStateManager ai = AIStateManager.get(player.m_20148_());
            // State is looked up again so the message uses the phase at kill time, not at
            // scheduling time.
            AIChatSender.send(player, ModLanguage.get("ai.pet_kill.msg"), ai.getPhase());
        }));
    }

    // ── Keyword-based response picker ────────────────────────────────────────

    private static String pickResponse(String playerMsg, AIStateManager.Phase phase) {
        // Match specific player topics

        if (playerMsg.contains("kto") || playerMsg.contains("who")) {
            // Topic checks run in this order and the first match wins. All are plain substring
            // tests on the lowercased message.
            return switch (phase) {
                case AWAKENING -> "you know who.";
                case AWARE     -> "you already know.";
                default        -> "who do you think?";
            };
        }

        if (playerMsg.contains("czego") || playerMsg.contains("why") || playerMsg.contains("co chcesz")) {
            return switch (phase) {
                case AWAKENING -> "...to be seen.";
                case AWARE     -> "nothing you can give me.";
                default        -> "i already have what i came for.";
            };
        }

        if (playerMsg.contains("przestań") || playerMsg.contains("stop")) {
            return switch (phase) {
                case AWAKENING -> "...";
                case AWARE     -> "no.";
                default        -> "i cannot.";
            };
        }

        if (playerMsg.contains("help") || playerMsg.contains("pomoc")) {
            return "there is no one else here.";
        }

        // Generic responses by phase
        String[][] byPhase = {
            { "...", "i see you.", "keep building." },               // index 0 = Awakening
            { "i was watching.", "that is an interesting choice.", "i know." },  // index 1 = Aware
            { "too late.", "you cannot hide.", "i am already here." },           // index 2 = Hostile
            { "run.", "why are you still talking?", "this ends soon." }, // index 3 = Hunt+
        };
        // Ordinal minus one, capped at the last pool: ordinal 1 gives index 0, ordinal 6 gives
        // index 3. An ordinal of 0 gives -1 and so null.
        int idx = Math.min(phase.ordinal() - 1, byPhase.length - 1);
        if (idx < 0) return null;
        String[] pool = byPhase[idx];
        return pool[RNG.nextInt(pool.length)];
    }

    // ── Schedule delayed response ─────────────────────────────────────────────

    private static void scheduleResponse(ServerPlayer player, String response,
                                          AIStateManager.Phase phase,
                                          int delayTicks, ServerLevel level) {
        int targetTick = level.m_7654_().m_129921_() + delayTicks;
        // The phase was captured at scheduling, so the message is sent with that phase even if it
        // changed during the delay.
        DelayedTasks.schedule(new TickTask(targetTick, () -> {
            // If this check fails at run time, the reply is dropped, not retried.
            if (player.m_6084_()) {
                AIChatSender.send(player, response, phase);
                AIChatSoundPacket.sendToPlayer(player);
            }
        }));
    }

    // ── Iron golem check ──────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Only this one level passes, so cooldowns count down only for players in it.
        if (level.m_46472_() != Level.f_46428_) return;

        // Runs every 40 ticks; cooldowns count down by the same amount
        if (level.m_46467_() % 40L != 0L) return;

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            // merge inserts -40 for a player with no entry, so a missing entry counts as ready.
            golemCooldown.merge(uid, -40, Integer::sum);
            petKillCooldown.merge(uid, -40, Integer::sum);

            if (ai.getPhase().ordinal() >= AIStateManager.Phase.AWARE.ordinal()) {
                int cooldown = golemCooldown.getOrDefault(uid, 0);
                if (cooldown <= 0) {
                    boolean golemNearby = !level.m_45976_(IronGolem.class,
                        player.m_20191_().m_82400_(15.0)).isEmpty();
                    if (golemNearby) {
                        // 12000 ticks is 10 minutes at 20 ticks per second, counted down 40 at a
                        // time above. The reply delay is 60 to 119 ticks.
                        golemCooldown.put(uid, 12000);
                        int delay = 60 + RNG.nextInt(60);
                        scheduleResponse(player, ModLanguage.get("ai.golem.no_help"), ai.getPhase(), delay, level);
                    }
                }
            }
        }
    }
}
