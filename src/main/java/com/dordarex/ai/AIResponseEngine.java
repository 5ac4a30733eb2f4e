package com.dordarex.ai;

import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * AIResponseEngine — silnik tekstowy DordaRex.
 * Analizuje kontekst (co gracz widzi, co robi, jak HP) i generuje
 * odpowiedzi kontekstowe. Dopasowuje słowa kluczowe, bez zewnętrznych API.
 *
 * Zasada: AI decyduje CZY odpowiedzieć, CO odpowiedzieć i z jaką
 * szczerością (zależnie od fazy i "humoru").
 */
public class AIResponseEngine {

    private static final Random RNG = new Random();

    // "Nastrój" AI — zmienia się w czasie
    private static final Map<UUID, Integer> mood = new HashMap<>(); // 0-9 (0=wrogie, wyżej=przyjaźniejsze)
    private static final Map<UUID, Long> moodTimer = new HashMap<>();

    /** Czyści wszystkie stany gracza. */
    public static void remove(UUID uid) {
        mood.remove(uid);
        moodTimer.remove(uid);
    }

    public static int getMood(UUID uid) {
        return mood.getOrDefault(uid, 5);
    }

    /**
     * Aktualizuje "humor" DordaRex na podstawie fazy, nie częściej niż co 5 minut.
     */
    public static void updateMood(UUID uid, AIStateManager.Phase phase, long dayTime) {
        long now = System.currentTimeMillis();
        if (now - moodTimer.getOrDefault(uid, 0L) < 300_000) return; // co 5 min
        moodTimer.put(uid, now);
        
        int newMood = switch(phase) {
            case DORMANT    -> 6 + RNG.nextInt(4);  // przyjazny, uśpiony
            case AWAKENING  -> 6 + RNG.nextInt(4);
            case AWARE      -> 4 + RNG.nextInt(4);
            case HOSTILE    -> 1 + RNG.nextInt(4);  // nieprzyjazny
            case HUNT       -> 0 + RNG.nextInt(3);  // wrogi
            default         -> 2;
        };
        mood.put(uid, newMood);
    }

    /**
     * Główna metoda — generuje odpowiedź AI na pytanie gracza LUB
     * komentarz do aktualnej sytuacji.
     *
     * @param uid     ID gracza
     * @param ai      Stan mentalny AI
     * @param snap    Snapshot tego co gracz widzi
     * @param question Pytanie gracza (null = spontaniczny komentarz)
     * @return Wiadomość lub null (milczenie)
     */
    public static String generateContextualMessage(UUID uid, AIStateManager ai,
                                                     VisionSnapshot snap, String question) {
        if (snap == null) return null;
        boolean isQuestion = question != null && !question.isBlank();
        // A question is answered or ignored by answerQuestion alone; only comments wait for the cooldown.
        if (isQuestion ? ai.getPhase() == AIStateManager.Phase.DORMANT : !ai.canSendMessage()) return null;

        updateMood(uid, ai.getPhase(), snap.dayTime);
        int currentMood = getMood(uid);

        // KONTEKST-ZALEŻNE ODPOWIEDZI NA PYTANIA
        if (isQuestion) {
            return answerQuestion(uid, ai, snap, question, currentMood);
        }

        // SPONTANICZNE KOMENTARZE DO OTOCZENIA
        String contextMsg = generateSituationalComment(ai, snap, currentMood);
        if (contextMsg != null) return contextMsg;

        return null; // milczenie
    }

    private static String answerQuestion(UUID uid, AIStateManager ai,
                                          VisionSnapshot snap, String question, int currentMood) {
        String q = question.toLowerCase();
        AIStateManager.Phase phase = ai.getPhase();

        // AI ZALEŻNIE OD FAZY IGNORUJE CZĘŚĆ PYTAŃ
        float ignoreChance = switch(phase) {
            case DORMANT    -> 1.0f;
            case AWAKENING  -> 0.5f;
            case AWARE      -> 0.3f;
            case HOSTILE    -> 0.6f;
            case HUNT       -> 0.75f;
            default         -> 0.8f;
        };
        if (currentMood <= 2 || RNG.nextFloat() < ignoreChance) {
            // Milczy lub ignoruje
            if (RNG.nextBoolean()) return null;
            return ModLanguage.get("ai.q.ignore." + RNG.nextInt(3));
        }

        // KATEGORIA: KIM JESTEŚ? / CO TO JEST?
        // Pytania o zdrowie ("jesteś ranny", "are you hurt") idą niżej, do kategorii HP.
        if (containsAny(q, "kto", "who", "jesteś", "are you", "czym", "what are")
                && !containsAny(q, "jesteś ranny", "hurt")) {
            return ModLanguage.get("ai.q.who." + RNG.nextInt(4));
        }

        // KATEGORIA: GDZIE? / SKĄD?
        if (containsAny(q, "gdzie", "where", "location", "skąd")) {
            return String.format(ModLanguage.get("ai.q.where"),
                (int)snap.x, (int)snap.y, (int)snap.z);
        }

        // KATEGORIA: CO WIDZISZ?
        if (containsAny(q, "widzisz", "see", "patrzysz", "look")) {
            return String.format(ModLanguage.get("ai.q.see"), snap.lookingAt);
        }

        // KATEGORIA: DLACZEGO? / CO CHCESZ?
        if (containsAny(q, "dlaczego", "why", "po co", "what do you want")) {
            return ModLanguage.get("ai.q.why." + RNG.nextInt(3));
        }

        // KATEGORIA: HP / ZDROWIE
        if (containsAny(q, "hp", "zdrowie", "health", "jesteś ranny", "hurt")) {
            float hpPct = snap.hp / snap.maxHp;
            if (hpPct > 0.7f) return ModLanguage.get("ai.q.health.high");
            if (hpPct > 0.35f) return ModLanguage.get("ai.q.health.mid");
            return ModLanguage.get("ai.q.health.low");
        }

        // KATEGORIA: ZOSTAW MNIE / STOP
        if (containsAny(q, "stop", "zostaw", "leave", "odejdź", "go away")) {
            return ModLanguage.get("ai.q.stop." + RNG.nextInt(3));
        }

        // KATEGORIA: POMÓŻ
        if (containsAny(q, "pomóż", "help", "please", "proszę")) {
            if (currentMood >= 7) return ModLanguage.get("ai.q.help.kind");
            return ModLanguage.get("ai.q.help.cruel." + RNG.nextInt(2));
        }

        // DEFAULT — ogólna odpowiedź
        return ModLanguage.get("ai.q.default." + RNG.nextInt(3));
    }

    /**
     * Generuje spontaniczne komentarze do sytuacji otoczenia.
     */
    private static String generateSituationalComment(AIStateManager ai,
                                                      VisionSnapshot snap, int currentMood) {
        AIStateManager.Phase phase = ai.getPhase();
        
        // Nie komentuje w DORMANT (czeka)
        if (phase == AIStateManager.Phase.DORMANT) return null;

        // REAKCJA NA NISKIE HP
        if (snap.isLowHealth() && RNG.nextFloat() < 0.4f) {
            return ModLanguage.get("ai.vis.low_hp." + RNG.nextInt(3));
        }

        // REAKCJA NA GROŹNE MOBY W POBLIŻU
        if (snap.hasDangerousMob() && phase.ordinal() >= AIStateManager.Phase.AWARE.ordinal()) {
            if (RNG.nextFloat() < 0.3f) {
                return ModLanguage.get("ai.vis.mob_nearby." + RNG.nextInt(3));
            }
        }

        // REAKCJA NA BLOKI KTÓRE WIDZI
        String looking = snap.lookingAt.toLowerCase();
        if (looking.contains("soul_fire") || looking.contains("crying_obsidian")) {
            if (RNG.nextFloat() < 0.35f) {
                return ModLanguage.get("ai.vis.sees_portal." + RNG.nextInt(2));
            }
        }
        if (looking.contains("spawner") && phase.ordinal() >= AIStateManager.Phase.AWARE.ordinal()) {
            if (RNG.nextFloat() < 0.3f) {
                return ModLanguage.get("ai.vis.sees_spawner");
            }
        }
        if (looking.contains("bed") && snap.isNight) {
            if (RNG.nextFloat() < 0.25f) {
                return ModLanguage.get("ai.vis.sees_bed." + RNG.nextInt(2));
            }
        }

        // KOMENTARZ do faz HUNT
        if (phase == AIStateManager.Phase.HUNT && snap.isLowHealth()) {
            return ModLanguage.get("ai.vis.hunt_lowhealth");
        }

        // SPONTANICZNY KOMENTARZ do biome
        if (snap.biome.contains("deep") && snap.isCave) {
            if (RNG.nextFloat() < 0.2f) {
                return ModLanguage.get("ai.vis.deep_cave." + RNG.nextInt(2));
            }
        }

        return null;
    }

    private static boolean containsAny(String text, String... keywords) {
        for (String kw : keywords) if (text.contains(kw)) return true;
        return false;
    }
}
