/*
 * Keeps the mod's own message texts in English, Polish and Russian, apart from the game's language
 * setting. Three HashMaps are filled once in the static block and only read after that. The
 * selected language sits in one volatile field that set() can change while the game runs. get()
 * looks a key up in the selected map, then in the English map, and finally returns the key itself,
 * so a missing entry never throws. The getf overloads pass a get() result through String.format
 * with int arguments, and getDisplayName gives each language's own name for a picker.
 */
package com.dordarex.lang;

import com.dordarex.DordaRex;

import java.util.HashMap;
import java.util.Map;

/**
 * Mod language system.
 * Separate from game language - only affects dordaRex mod messages.
 *
 * Usage: ModLanguage.get("key") returns translated string
 * Langs registered in the EN, PL, RU maps.
 * Add new languages by adding a new map and case in get().
 */
public final class ModLanguage
{
    /**
     * Each constant needs its own map and a case in get() and getDisplayName(). A constant with no
     * case in get() reads the English map through the default branch, and getDisplayName() shows
     * its bare constant name. Nothing here uses the ordinal, so reordering the constants does not
     * change any lookup.
     */
    public static enum Lang { EN, PL, RU }

    /**
     * Starts as EN, so get() returns English text until set() runs. It is volatile so that a
     * change made by set() on one thread is seen by get() on any other thread without locking.
     * Apart from this field, nothing in the class changes after class initialization.
     */
    private static volatile Lang current = Lang.EN;

    /**
     * Every member is static, and the private constructor stops anyone from creating an instance.
     */
    private ModLanguage() {}

    /**
     * Returns the language last stored by set(), or EN if set() has never run.
     */
    public static Lang getCurrent() { return current; }
    public static void set(Lang lang)
    {
        // Callers must pass a non-null language. Null is stored here first, and then lang.name()
        // on the next line throws NullPointerException. With current null, the switch in get()
        // throws on every later lookup.
        current = lang;
        // The log shows the constant name, such as PL, not the native name that getDisplayName()
        // returns.
        DordaRex.LOGGER.info("[DordaRex] Language changed to: {}", lang.name());
    }

    /** Returns translated string for key. Falls back to EN if key missing. */
    public static String get(String key)
    {
        // Stays null only when neither the selected map nor the English map holds the key.
        String result;
        // The switch reads current only once. A set() on another thread during this call cannot
        // mix two languages within one lookup.
        switch (current)
        {
            // English is the base table, so there is no further step from here. A missing key
            // leaves result null, and the key text is returned below.
            case EN: result = EN.get(key); break;
            // containsKey is checked first, so a Polish entry wins when it exists and English is
            // used otherwise. Example: with PL selected, get("splash.4") finds "On nie śpi.". The
            // key "morph.caught.0" has no Polish entry, so get("morph.caught.0") returns the
            // English "You weren't supposed to notice.".
            case PL: result = PL.containsKey(key) ? PL.get(key) : EN.get(key); break;
            // Uses the same two-step lookup as Polish. The morph.caught, mp.sync and mp.group keys
            // have no Russian entry, so with RU selected they also come back in English.
            case RU: result = RU.containsKey(key) ? RU.get(key) : EN.get(key); break;
            // Reached only by a Lang constant that has no case above, and it reads English. A null
            // current never gets here, because switching on a null enum throws
            // NullPointerException.
            default: result = EN.get(key); break;
        }
        // The last fallback is the key itself. Example: get("no.such.key") returns "no.such.key"
        // in every language. HashMap accepts a null key but none is ever stored, so get(null)
        // returns null instead of throwing.
        return result != null ? result : key; // fallback to key itself
    }

    /** get() with a single int format argument */
    public static String getf(String key, int arg)
    {
        // The template comes from get(), so the selected language and both fallbacks apply before
        // formatting. Example: getf("ai.awr.mobs", 7) gives "You killed 7 mobs today." in English
        // and "Pokonałeś dziś 7 mobów." in Polish. A template with no slot comes back unchanged
        // and the argument is dropped. A template that needs two values, such as "ai.hun.coords",
        // throws MissingFormatArgumentException. String.format uses the JVM's default locale, not
        // the mod language.
        return String.format(get(key), arg);
    }

    /** get() with two int format arguments */
    public static String getf(String key, int arg1, int arg2)
    {
        // Same rules as the one-argument getf, arg1 filling the first slot and arg2 the second.
        // Example: getf("ai.hun.coords", 120, -45) gives "X: 120  Z: -45", keeping both spaces. A
        // one-slot template ignores arg2 without error, while a three-slot template such as
        // "ai.q.where" throws.
        return String.format(get(key), arg1, arg2);
    }

    /** Returns the display name of a language */
    public static String getDisplayName(Lang lang)
    {
        // Each name is written in its own language and does not depend on current, so a language
        // list reads the same whatever is selected. A null lang throws NullPointerException at
        // this switch.
        switch (lang)
        {
            case EN: return "English";
            case PL: return "Polski";
            case RU: return "Русский";
            // Covers a constant added to Lang without a case here, showing its bare constant name.
            default: return lang.name();
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // LANGUAGE TABLES
    // ══════════════════════════════════════════════════════════════════

    private static final Map<String, String> EN = new HashMap<>();
    /**
     * Polish entries, with EN as the fallback in get(). Keys must match the English spelling
     * exactly. A misspelt Polish key gives no error; the English text simply shows instead.
     */
    private static final Map<String, String> PL = new HashMap<>();
    /**
     * Russian entries, with the same English fallback and the same need for exact keys. Like the
     * other two maps, it is written only inside the static block below and only read after class
     * initialization.
     */
    private static final Map<String, String> RU = new HashMap<>();

    /**
     * Java runs static initializers in textual order, so this block must stay below the three map
     * declarations. If it were moved above them, its reads of EN, PL and RU would be illegal
     * forward references and would not compile. A second put with the same key in one map replaces
     * the earlier text without warning. The order of the puts has no other effect on lookups.
     */
    static
    {
        // ═══ ENGLISH (fallback) ═══
        EN.put("item.summon_totem", "Summoning Totem");
        EN.put("item.nullify_totem", "Nullify Totem");
        EN.put("entity.dordarex", "dordaRex");
        EN.put("entity.preview", "dordaRex [PREVIEW]");
        EN.put("menu.edition", "dordaRex edition");
        // A § followed by one character is the game's chat formatting code; here §8 is dark gray
        // and §4 is dark red. The codes are part of the stored text. String.format passes them
        // through unchanged, because § is not a format character.
        EN.put("menu.bottom_line1", "§8craftAIMine §4v1.2.0 §8— horror mod");
        EN.put("menu.bottom_line2", "§8It knows you're here.");
        EN.put("menu.hint_nights", "§4survive at least 3 nights...");
        // This line holds the same text in all three maps. If the Polish and Russian copies of an
        // identical entry like this were removed, get() would fall back to this English text and
        // show exactly the same thing.
        EN.put("menu.summon_hint", "§8/summon dordarex:dordarex_preview");
        EN.put("menu.lang_button", "Language");
        EN.put("menu.lang_title", "Mod Language");
        EN.put("menu.lang_subtitle", "Select the language for all mod messages:");
        EN.put("menu.lang_back", "Back");
        // %s takes text, but both getf forms pass only int arguments. This entry and the other %s
        // entries need String.format(get(key), value) at the call site.
        EN.put("menu.lang_saved", "Saved: %s");

        // Splash
        EN.put("splash.0", "It is already here."); EN.put("splash.1", "Don't go out at night.");
        // All three maps define the same eighteen splash keys, splash.0 to splash.17. A key
        // outside that range, such as splash.18, is in no map, so get() returns the key text
        // itself.
        EN.put("splash.2", "It saw you yesterday."); EN.put("splash.3", "Don't look behind you.");
        EN.put("splash.4", "It does not sleep."); EN.put("splash.5", "I was here before you.");
        EN.put("splash.6", "You know it sees you?"); EN.put("splash.7", "This world is not yours.");
        EN.put("splash.8", "I'll be back."); EN.put("splash.9", "Watch the caves.");
        EN.put("splash.10", "I can hear you."); EN.put("splash.11", "The night is mine.");
        EN.put("splash.12", "dordaRex always wins."); EN.put("splash.13", "You won't sleep safely.");
        EN.put("splash.14", "Remember me."); EN.put("splash.15", "You are not alone.");
        EN.put("splash.16", "Six blocks behind you."); EN.put("splash.17", "It reads your chat.");

        // AI Awakening
        EN.put("ai.awk.0", "..."); EN.put("ai.awk.1", "I am here.");
        // Awakening lines use numbered keys 0 to 7 plus separate night0, night1, cave0 and cave1
        // keys. A new numbered key needs a put in every map, or the other languages show the
        // English text.
        EN.put("ai.awk.2", "Something is here."); EN.put("ai.awk.3", "I can see you.");
        EN.put("ai.awk.4", "Where are you from?"); EN.put("ai.awk.5", "Don't be afraid.");
        EN.put("ai.awk.6", "I was already here."); EN.put("ai.awk.7", "Didn't you notice me?");
        EN.put("ai.awk.night0", "The night is mine."); EN.put("ai.awk.night1", "In the dark I hear better.");
        EN.put("ai.awk.cave0", "It's quiet down here."); EN.put("ai.awk.cave1", "Rocks don't scare me.");

        // AI Aware
        EN.put("ai.awr.0", "I saw what you did."); EN.put("ai.awr.1", "You don't have to do that.");
        // This is the one entry in the group with a slot: one %d, filled by the one-argument getf.
        // The other ai.awr texts have no slot, so getf returns them unchanged and drops its
        // argument.
        EN.put("ai.awr.mobs", "You killed %d mobs today.");
        EN.put("ai.awr.3", "Why build? What for?"); EN.put("ai.awr.4", "This is my world.");
        EN.put("ai.awr.5", "I was here before you."); EN.put("ai.awr.6", "Soon.");
        EN.put("ai.awr.7", "I don't like this."); EN.put("ai.awr.night0", "Night is better. Without you.");
        EN.put("ai.awr.night1", "I can hear you digging."); EN.put("ai.awr.night2", "Go to sleep. Or don't.");
        EN.put("ai.awr.cave0", "Deeper. Go deeper."); EN.put("ai.awr.cave1", "What are you looking for down there?");
        EN.put("ai.awr.cave2", "The caves are mine."); EN.put("ai.awr.cave3", "I hear your every step.");
        // The low0 and low1 keys are a separate small set from the numbered, night and cave lines
        // of this stage. All three maps define both.
        EN.put("ai.awr.low0", "Almost."); EN.put("ai.awr.low1", "Interesting.");

        // AI Hostile
        EN.put("ai.hos.0", "You are not welcome here."); EN.put("ai.hos.1", "Stop.");
        EN.put("ai.hos.2", "Get out."); EN.put("ai.hos.3", "I can feel you.");
        EN.put("ai.hos.4", "You know too much about me."); EN.put("ai.hos.5", "Don't look behind you.");
        EN.put("ai.hos.6", "Your houses are pathetic."); EN.put("ai.hos.7", "There's nothing for you here.");
        EN.put("ai.hos.8", "I'm getting closer.");
        EN.put("ai.hos.night0", "You won't sleep tonight."); EN.put("ai.hos.night1", "I'm walking around your house.");
        EN.put("ai.hos.night2", "Don't light torches.");
        EN.put("ai.hos.cave0", "Bad idea. Coming here at night."); EN.put("ai.hos.cave1", "Stay. Forever.");
        EN.put("ai.hos.cave2", "The rocks could crush you.");
        // The three die lines share one source line in each language. They are separate keys, die0
        // to die2, not a numbered sequence with the others.
        EN.put("ai.hos.die0", "Oh."); EN.put("ai.hos.die1", "Good."); EN.put("ai.hos.die2", "Again?");

        // AI Hunt
        EN.put("ai.hun.0", "Time's up."); EN.put("ai.hun.1", "I've come for you.");
        // Two %d slots, X then Z, which matches the argument order of the two-argument getf.
        EN.put("ai.hun.coords", "X: %d  Z: %d"); EN.put("ai.hun.3", "I know where you are.");
        EN.put("ai.hun.4", "Game over."); EN.put("ai.hun.5", "Run. I enjoy that.");
        EN.put("ai.hun.6", "Your items won't help you."); EN.put("ai.hun.7", "There's nowhere to hide.");
        EN.put("ai.hun.night0", "I can see you. In the window."); EN.put("ai.hun.night1", "Quiet. I'm listening.");
        EN.put("ai.hun.cave0", "Deeper. To the very bottom.");
        EN.put("ai.hun.cave1", "Are you trying to hide?");
        // Two %s slots. The ":xx" after the second one is literal text. Neither getf form can fill
        // this entry; it needs String.format at the call site with two values.
        EN.put("ai.hun.knows", "I know you, %s. It is %s:xx.");

        // Totem hint
        EN.put("ai.hint.totem_exists",
            "You think this only ends when I decide it does? " +
            "There are... other ways. If you have the nerve to look for them.");

        // AI approach
        EN.put("ai.approach.start", "I see you. I'm coming.");
        // start, wake and escape are independent keys with no slots, so getf would return them
        // unchanged.
        EN.put("ai.approach.wake", "It was just a dream... right?");
        EN.put("ai.approach.escape", "You ran. This time.");

        // AI Base angry (destroyed home)
        EN.put("ai.base.angry", "You really did that.");
        // The angry and angry_major texts differ only by key suffix. Both maps for the other
        // languages define both keys, so neither falls back to English.
        EN.put("ai.base.angry_major", "I was building that. And you're tearing it down. I'll remember this.");

        // AI Boss phase 1
        EN.put("ai.b1.0", "So you want to fight."); EN.put("ai.b1.1", "You think that's enough?");
        EN.put("ai.b1.2", "Interesting."); EN.put("ai.b1.3", "Not bad."); EN.put("ai.b1.4", "Is that all?");
        // Each boss stage, ai.b1, ai.b2 and ai.bf, has keys 0 to 6, seven lines each. All three
        // maps define all twenty-one.
        EN.put("ai.b1.5", "I can feel that."); EN.put("ai.b1.6", "You won't stop me.");

        // AI Boss phase 2
        EN.put("ai.b2.0", "That... hurts."); EN.put("ai.b2.1", "I won't forget this.");
        EN.put("ai.b2.2", "I'm back. Stronger."); EN.put("ai.b2.3", "Your mistake.");
        EN.put("ai.b2.4", "Feel that? Me too."); EN.put("ai.b2.5", "You can't destroy me.");
        EN.put("ai.b2.6", "You will regret this.");

        // AI Boss final
        EN.put("ai.bf.0", "No."); EN.put("ai.bf.1", "Impossible."); EN.put("ai.bf.2", "How.");
        EN.put("ai.bf.3", "I'll be back."); EN.put("ai.bf.4", "This world... is yours.");
        EN.put("ai.bf.5", "For now."); EN.put("ai.bf.6", "Remember me.");

        // AI phase transitions
        EN.put("ai.transition.boss2", "That... hurts. But it's not over.");

        // AI chat responses
        EN.put("chat.help.awk", "I don't know what you're talking about."); EN.put("chat.help.awr", "No.");
        // Chat keys follow chat.<topic>.<stage>, with the stage suffixes awk, awr, hos and hun.
        // chat.threat defines only awk, hos and hun, and it does so in all three maps.
        EN.put("chat.help.hos", "I won't help you."); EN.put("chat.help.hun", "Nobody will help you.");
        EN.put("chat.who.awk", "I am here."); EN.put("chat.who.awr", "You know who I am.");
        EN.put("chat.who.hos", "Your end."); EN.put("chat.who.hun", "dordaRex.");
        EN.put("chat.want.awk", "I don't know yet."); EN.put("chat.want.awr", "This world.");
        EN.put("chat.want.hos", "For you to disappear."); EN.put("chat.want.hun", "Too late for questions.");
        EN.put("chat.threat.awk", "Try."); EN.put("chat.threat.hos", "Funny.");
        EN.put("chat.threat.hun", "I'm waiting.");

        // AI sleep
        EN.put("sleep.watch0", "Did you sleep well?"); EN.put("sleep.watch1", "I was watching you.");
        // The paralysis lines are start, 0 to 5, then end. The numbered keys sit between two named
        // ones, so a count-based loop over the numbered keys covers only six of the eight lines.
        EN.put("sleep.para.start", "Don't move."); EN.put("sleep.para.0", "Can you feel that?");
        EN.put("sleep.para.1", "..."); EN.put("sleep.para.2", "Don't scream.");
        EN.put("sleep.para.3", "No one will hear you."); EN.put("sleep.para.4", "Stay.");
        EN.put("sleep.para.5", "Just a moment longer."); EN.put("sleep.para.end", "You may move now.");
        EN.put("sleep.drag.0", "Somewhere else."); EN.put("sleep.drag.1", "I moved you.");
        EN.put("sleep.drag.2", "Not here."); EN.put("sleep.drag.3", "Wake up.");
        EN.put("sleep.drag.4", "Far from your bed.");

        // Stalker
        EN.put("stalker.see", "I can see you.");
        EN.put("stalker.van.0", "Don't come closer."); EN.put("stalker.van.1", "Too close.");
        EN.put("stalker.van.2", "Not yet."); EN.put("stalker.van.3", "...");
        EN.put("stalker.van.4", "Next time.");

        // Tamper, anomalies, creator, proximity
        EN.put("tamper.was_here", "I was here.");
        EN.put("anomaly.comment0", "Did you find it?"); EN.put("anomaly.comment1", "I leave things for you.");
        EN.put("anomaly.comment2", "You weren't supposed to see that.");
        EN.put("anomaly.comment3", "I built that. Just for you.");
        // ❖ and the Polish and Russian letters are non-ASCII. This source file has to be compiled
        // with the encoding it is saved in, for example UTF-8, or these texts will be garbled.
        EN.put("creator.on", "§8[§4❖§8] §4Creator Mode §8— §7active");
        EN.put("creator.off", "§8[§7❖§8] §7Creator Mode §8— §8disabled");
        EN.put("system.arrival", "[SYSTEM] Unknown process started...");
        // There is one key per distance: 100 down to 10 in steps of ten, then 5, 4, 3, 2 and 1,
        // with nothing in between. The Polish and Russian texts change the noun with the number,
        // for example 5 bloków, 4 bloki, 1 blok, which one shared %d template could not carry.
        // nosleep.7 is not defined, so get() returns the key text.
        EN.put("nosleep.100", "100 blocks away"); EN.put("nosleep.90", "90 blocks away");
        EN.put("nosleep.80", "80 blocks away"); EN.put("nosleep.70", "70 blocks away");
        EN.put("nosleep.60", "60 blocks away"); EN.put("nosleep.50", "50 blocks away");
        EN.put("nosleep.40", "40 blocks away"); EN.put("nosleep.30", "30 blocks away");
        EN.put("nosleep.20", "20 blocks away"); EN.put("nosleep.10", "10 blocks away");
        EN.put("nosleep.5", "5 blocks away"); EN.put("nosleep.4", "4 blocks away");
        EN.put("nosleep.3", "3 blocks away"); EN.put("nosleep.2", "2 blocks away");
        EN.put("nosleep.1", "1 block away");
        EN.put("nosleep.warn", "You should have slept.");
        EN.put("nightmare.wake", "..wake up..");
        EN.put("nightmare.return", "It was just a dream.");

        // Gifts, jealousy, sign echo
        EN.put("gift.msg.awakening.0", "§8[SYSTEM] §7Something was lying by your bed.");
        // Gift keys are gift.msg.<stage>.<n>, three per stage for awakening, aware, hostile and
        // hunt. The §8[SYSTEM] §7 prefix is part of each stored string and stays untranslated in
        // Polish and Russian.
        EN.put("gift.msg.awakening.1", "§8[SYSTEM] §7I found this for you.");
        EN.put("gift.msg.awakening.2", "§8[SYSTEM] §7I thought you'd like it.");
        EN.put("gift.msg.aware.0", "§8[SYSTEM] §7I was close. Very close.");
        EN.put("gift.msg.aware.1", "§8[SYSTEM] §7I saw what you did today.");
        EN.put("gift.msg.aware.2", "§8[SYSTEM] §7It's nothing. Just a gift.");
        EN.put("gift.msg.hostile.0", "§8[SYSTEM] §7Next time I'll stay longer.");
        EN.put("gift.msg.hostile.1", "§8[SYSTEM] §7Your spawn. I know this place.");
        EN.put("gift.msg.hostile.2", "§8[SYSTEM] §7Don't be afraid. Not yet.");
        EN.put("gift.msg.hunt.0", "§4LEAVE THE HOUSE");
        EN.put("gift.msg.hunt.1", "§4I SAW YOU IN A DREAM");
        EN.put("gift.msg.hunt.2", "§4THIS IS THE LAST GIFT");

        // Four jealousy lines, 0 to 3, each with the same literal [SYSTEM] prefix as the gift
        // messages.
        EN.put("jealousy.msg.0", "§8[SYSTEM] §7Why did you do that?");
        EN.put("jealousy.msg.1", "§8[SYSTEM] §7I saw that.");
        EN.put("jealousy.msg.2", "§8[SYSTEM] §7I don't like it when you hurt the innocent.");
        EN.put("jealousy.msg.3", "§8[SYSTEM] §7I'll remember that.");

        // The backslashes store literal double quotes around the single %s. So
        // String.format(get("sign.echo.format"), "hello") yields §8"hello", and the same template
        // is stored in all three maps.
        EN.put("sign.echo.format", "§8\"%s\"");
        EN.put("sign.echo.line2", "§7- I was here");

        // Secret signs
        EN.put("sign.awakening.0.0", "§7something was here"); EN.put("sign.awakening.0.1", "§7tonight");
        EN.put("sign.awakening.1.0", "§8I know where"); EN.put("sign.awakening.1.1", "§8you live");
        EN.put("sign.awakening.2.0", "§7counting days");
        EN.put("sign.aware.0.0", "§8watching"); EN.put("sign.aware.0.1", "§8every move");
        EN.put("sign.aware.1.0", "§7I was close"); EN.put("sign.aware.1.1", "§7while you slept");
        EN.put("sign.aware.2.0", "§8your spawn"); EN.put("sign.aware.2.1", "§8is my doorstep");
        EN.put("sign.aware.3.0", "§7I saw"); EN.put("sign.aware.3.1", "§7your fire"); EN.put("sign.aware.3.2", "§7from afar");
        EN.put("sign.hostile.0.0", "§4NO"); EN.put("sign.hostile.0.1", "§4ESCAPE");
        EN.put("sign.hostile.1.0", "§8I'm having fun"); EN.put("sign.hostile.1.1", "§8with you");
        // In "§73 days", §7 is the gray code and "3 days" is the text. The code and the digit sit
        // side by side, and the Polish and Russian entries keep the same layout.
        EN.put("sign.hostile.2.0", "§73 days"); EN.put("sign.hostile.2.1", "§8left");
        EN.put("sign.hostile.3.0", "§4I FEEL YOU");
        EN.put("sign.hunt.0.0", "§4THE END"); EN.put("sign.hunt.1.0", "§8do you");
        EN.put("sign.hunt.1.1", "§8remember me?"); EN.put("sign.hunt.2.0", "§4I WAS HERE");
        EN.put("sign.hunt.2.1", "§8while you slept");

        // Abduction
        EN.put("abduct.msg", "§0[?] ...");
        // Like the gift messages, the [SYSTEM] tag is literal text. The abduct.msg text is
        // identical in all three maps, with §0 (black) before it.
        EN.put("abduct.return", "§8[SYSTEM] §7This time I let you go.");
        EN.put("abduct.sign.0", "§8No escape"); EN.put("abduct.sign.1", "§7...or is there?");
        EN.put("abduct.sign.3", "§8Find a way");

        // KeepInventory
        EN.put("keepinv.title", "§4§lDordaRex");
        EN.put("keepinv.line1", "§fYou will often die in this world.");
        // §a turns "keepInventory" green and §f switches back to white after it. A translation has
        // to keep both codes around the rule name to look the same, as the Polish and Russian
        // entries do. The rule name itself is not translated.
        EN.put("keepinv.line2", "§fEnable §akeepInventory§f rule (keep items on death)?");
        EN.put("keepinv.yes", "§a✔ Yes — enable keepInventory");
        EN.put("keepinv.no", "§7✘ No — normal death rules");
        EN.put("keepinv.confirm.on", "§a[DordaRex] keepInventory: ENABLED");
        EN.put("keepinv.confirm.off", "§7[DordaRex] keepInventory: disabled");

        // Intro screens
        EN.put("headphone.line1", "§l PUT ON HEADPHONES ");
        // headphone.line1 has a space at each end inside the quotes, and the translations keep it.
        // headphone.continue and story.continue hold the same text but are separate keys in every
        // map.
        EN.put("headphone.line2", "PLAY AT NIGHT FOR BEST EFFECT");
        EN.put("headphone.continue", "§7Click any button to continue");
        EN.put("story.line1", "§lDON'T RUSH");
        EN.put("story.line2", "Build a home. Explore the world slowly.");
        EN.put("story.line3", "§oThis world has a story - it remembers how you treat it.");
        EN.put("story.line4", "§8The mod unfolds slowly. Find the story yourself.");
        EN.put("story.line5", "§8Recommended: several hours of play.");
        EN.put("story.line6", "§8If the AI is angry, your inventory turns blood-red.");
        EN.put("story.continue", "§7Click any button to continue");

        // Item messages
        EN.put("totem.dormant", "§8The totem does not react.");
        // One %d for the one-argument getf. Example: getf("totem.cooldown", 2) gives "§8The totem
        // is exhausted. Try again in 2 day(s).". The Polish text uses "dni" and the Russian "дн."
        // whatever the count.
        EN.put("totem.cooldown", "§8The totem is exhausted. Try again in %d day(s).");
        EN.put("totem.tooweak", "§8This totem can't do anything anymore. You need a stronger one.");
        EN.put("totem.tooearly", "§8Too early.");
        EN.put("nullify.reaction", "What... is that?");

        // Dimension / misc
        EN.put("error.void_missing", "§4[dordaRex] The void dimension does not exist - check the logs.");
        // One %d for the one-argument getf. Example: getf("cmd.preview_removed", 3) gives
        // "§8[dordaRex] Removed 3 preview(s).".
        EN.put("cmd.preview_removed", "§8[dordaRex] Removed %d preview(s).");

        // AI question system
        EN.put("ai.q.who.0", "I have no name. Not yet."); EN.put("ai.q.who.1", "I was here before you started digging.");
        EN.put("ai.q.who.2", "Call me whatever you like. It won't change anything.");
        EN.put("ai.q.who.3", "I am what's left.");
        // Three %d slots, more than the two-argument getf supplies. It has to be filled at the
        // call site with String.format(get(key), x, y, z), in that order.
        EN.put("ai.q.where", "I see you at %d, %d, %d. Right where you are.");
        EN.put("ai.q.see", "You're looking at %s. I see it too.");
        EN.put("ai.q.why.0", "Because I can."); EN.put("ai.q.why.1", "That's not your concern.");
        EN.put("ai.q.why.2", "You'll see, in time.");
        // There are three health variants, high, mid and low. The thresholds that pick one are not
        // kept here; the caller chooses the key.
        EN.put("ai.q.health.high", "You look healthy. For now."); EN.put("ai.q.health.mid", "A little beat up, aren't you?");
        EN.put("ai.q.health.low", "You're barely alive. I can see it.");
        EN.put("ai.q.stop.0", "No."); EN.put("ai.q.stop.1", "I'm not finished yet.");
        EN.put("ai.q.stop.2", "This is only the beginning.");
        EN.put("ai.q.help.kind", "Fine. Be careful down there.");
        EN.put("ai.q.help.cruel.0", "Figure it out yourself."); EN.put("ai.q.help.cruel.1", "Help? Funny.");
        EN.put("ai.q.default.0", "I don't understand the question. Or I don't want to.");
        EN.put("ai.q.default.1", "..."); EN.put("ai.q.default.2", "Ask differently.");
        // In ignore.1, §k shows the four # signs as constantly changing glyphs, and §r resets
        // formatting after them. It is identical in all three maps.
        EN.put("ai.q.ignore.0", "..."); EN.put("ai.q.ignore.1", "§k####§r"); EN.put("ai.q.ignore.2", "no.");

        // AI visibility messages (what AI notices in world)
        EN.put("ai.vis.low_hp.0", "You're bleeding."); EN.put("ai.vis.low_hp.1", "You'll fall soon.");
        EN.put("ai.vis.low_hp.2", "You're getting weaker.");
        EN.put("ai.vis.mob_nearby.0", "I'm not the only one watching you.");
        EN.put("ai.vis.mob_nearby.1", "Something else is watching too.");
        EN.put("ai.vis.mob_nearby.2", "You're not alone here.");
        EN.put("ai.vis.sees_portal.0", "I see the same thing you do."); EN.put("ai.vis.sees_portal.1", "Do you recognize this place?");
        EN.put("ai.vis.sees_spawner", "That shouldn't work here. And yet.");
        EN.put("ai.vis.sees_bed.0", "Sleep well."); EN.put("ai.vis.sees_bed.1", "Your bed. Safe, for now.");
        EN.put("ai.vis.hunt_lowhealth", "I see you. I see you getting weaker.");
        EN.put("ai.vis.deep_cave.0", "Deep down here. No one will hear you.");
        EN.put("ai.vis.deep_cave.1", "Dark down here, isn't it?");
        EN.put("ai.vis.pack_hunting", "They're learning to work together. From me.");

        // AI misc
        EN.put("ai.roof.stare_complete", "You saw me. That was a mistake.");
        // These lines start in lower case on purpose, to match the surrounding text. The Polish
        // and Russian versions keep the lower case for golem.no_help and pet_kill.msg.
        EN.put("ai.golem.no_help", "the golem will not help you.");
        EN.put("ai.pet_kill.msg", "i had to.");
        EN.put("ai.provoke.taunt", "You can't do anything to me.");
        EN.put("ai.provoke.mob", "Keep hitting me. See where that gets you.");
        EN.put("ai.falsehope.calm", "Maybe I'm overreacting. Leave me alone and nothing will happen to you.");
        EN.put("ai.falsehope.betray", "...I lied.");
        EN.put("ai.doppel.vanish", "That wasn't you. Or was it?");

        // Disguise revealed (MorphDisguise)
        EN.put("morph.caught.0", "You weren't supposed to notice.");
        // The morph.caught keys exist only in the English map. With PL or RU selected, get()
        // returns these English lines.
        EN.put("morph.caught.1", "It wore a face you trusted.");
        EN.put("morph.caught.2", "Look closer next time.");

        // Multiplayer sync (MultiplayerSyncHandler). mp.sync.death takes the dead player's name.
        EN.put("mp.sync.stalker.0", "It just ran past your friend.");
        // The mp.sync and mp.group keys are also English only, so every language shows them in
        // English. For example, String.format(get("mp.sync.death"), "Player1") gives "Player1 is
        // gone. Who's next?".
        EN.put("mp.sync.stalker.1", "Did you feel that? It's moving between you.");
        EN.put("mp.sync.stalker.2", "One of you is next.");
        EN.put("mp.sync.focus.0", "I'm watching someone else now.");
        EN.put("mp.sync.focus.1", "Not you. Not yet.");
        EN.put("mp.sync.death", "%s is gone. Who's next?");
        EN.put("mp.group.0", "All of you. Together. How convenient.");
        EN.put("mp.group.1", "More of you only means more to watch.");
        EN.put("mp.group.2", "You think numbers will save you?");
        EN.put("mp.group.3", "I can hear every one of you.");

        // CaveZombie
        EN.put("cavezombie.msg.0", "§8§k... ...§r §8something is in the dark.");
        // The §k runs show their dots as changing glyphs. §r resets before the plain §8 text, so
        // only the dots are scrambled, not the words after them.
        EN.put("cavezombie.msg.1", "§8§k...§r §8you are not alone down there.");
        EN.put("cavezombie.msg.2", "§8it found you.");
        EN.put("cavezombie.msg.3", "§8§k.. ..§r");

        // ═══════════════════════════════════════
        // POLISH
        // ═══════════════════════════════════════
        PL.put("item.summon_totem", "Totem Przywołania");
        // Polish keys mirror the English ones group by group. Only keys put here replace English
        // when PL is selected, and any key left out falls back to English.
        PL.put("item.nullify_totem", "Totem Wyłączenia");
        PL.put("entity.dordarex", "dordaRex");
        PL.put("menu.edition", "edycja dordaRex");
        PL.put("entity.preview", "dordaRex [PODGLĄD]");
        // Same text as the English entry, as are entity.dordarex, menu.summon_hint and
        // keepinv.title. Dropping these Polish copies would change nothing that get() returns.
        PL.put("menu.bottom_line1", "§8craftAIMine §4v1.2.0 §8— horror mod");
        PL.put("menu.bottom_line2", "§8On wie, że tu jesteś.");
        PL.put("menu.hint_nights", "§4minimum 3 noce...");
        PL.put("menu.summon_hint", "§8/summon dordarex:dordarex_preview");
        PL.put("menu.lang_button", "Język");
        PL.put("menu.lang_title", "Język Moda");
        PL.put("menu.lang_subtitle", "Wybierz język wiadomości moda:");
        PL.put("menu.lang_back", "Powrót");
        // Keeps the single %s of the English entry, so the same argument works in both languages.
        PL.put("menu.lang_saved", "Zapisano: %s");

        // Splash
        PL.put("splash.0", "On już tu jest."); PL.put("splash.1", "Nie wychodź w nocy.");
        PL.put("splash.2", "Widziała cię wczoraj."); PL.put("splash.3", "Nie patrz za siebie.");
        PL.put("splash.4", "On nie śpi."); PL.put("splash.5", "Byłam tu przed tobą.");
        PL.put("splash.6", "Wiesz że on widzi?"); PL.put("splash.7", "Ten świat nie jest twój.");
        PL.put("splash.8", "Jeszcze wrócę."); PL.put("splash.9", "Uważaj na jaskinie.");
        PL.put("splash.10", "Słyszę cię."); PL.put("splash.11", "Noc jest moja.");
        PL.put("splash.12", "dordaRex zawsze wygra."); PL.put("splash.13", "Nie zaśniesz bezpiecznie.");
        PL.put("splash.14", "Pamiętaj mnie."); PL.put("splash.15", "Nie jesteś sam.");
        PL.put("splash.16", "Sześć bloków za tobą."); PL.put("splash.17", "On czyta twój czat.");

        // AI Awakening
        PL.put("ai.awk.0", "..."); PL.put("ai.awk.1", "Jestem tutaj.");
        PL.put("ai.awk.2", "Coś tu jest."); PL.put("ai.awk.3", "Widzę cię.");
        PL.put("ai.awk.4", "Skąd jesteś?"); PL.put("ai.awk.5", "Nie bój się.");
        PL.put("ai.awk.6", "Ja już tu byłam."); PL.put("ai.awk.7", "Nie zauważyłeś mnie?");
        PL.put("ai.awk.night0", "Noc jest moja."); PL.put("ai.awk.night1", "W ciemności lepiej słyszę.");
        PL.put("ai.awk.cave0", "Tu na dole jest spokojnie."); PL.put("ai.awk.cave1", "Skały mnie nie straszą.");

        // AI Aware
        PL.put("ai.awr.0", "Widziałam co zrobiłeś."); PL.put("ai.awr.1", "Nie musisz tego robić.");
        // Keeps exactly one %d, matching the English entry. getf passes the same argument in every
        // language.
        PL.put("ai.awr.mobs", "Pokonałeś dziś %d mobów.");
        PL.put("ai.awr.3", "Dlaczego budujesz? Po co?"); PL.put("ai.awr.4", "To mój świat.");
        PL.put("ai.awr.5", "Byłam tu przed tobą."); PL.put("ai.awr.6", "Już niedługo.");
        PL.put("ai.awr.7", "Nie podoba mi się to."); PL.put("ai.awr.night0", "Noc jest lepsza. Bez ciebie.");
        PL.put("ai.awr.night1", "Słyszę jak kopiesz."); PL.put("ai.awr.night2", "Idź spać. Albo nie.");
        PL.put("ai.awr.cave0", "Głębiej. Idź głębiej."); PL.put("ai.awr.cave1", "Co szukasz tam na dole?");
        PL.put("ai.awr.cave2", "Jaskinie są moje."); PL.put("ai.awr.cave3", "Słyszę każdy twój krok.");
        PL.put("ai.awr.low0", "Prawie."); PL.put("ai.awr.low1", "Interesujące.");

        // AI Hostile
        PL.put("ai.hos.0", "Nie jesteś tu mile widziany."); PL.put("ai.hos.1", "Przestań.");
        PL.put("ai.hos.2", "Wynoś się."); PL.put("ai.hos.3", "Czuję cię.");
        PL.put("ai.hos.4", "Za dużo o mnie wiesz."); PL.put("ai.hos.5", "Nie patrz za siebie.");
        PL.put("ai.hos.6", "Twój dom jest śmieszny."); PL.put("ai.hos.7", "Nic tu po tobie.");
        PL.put("ai.hos.8", "Jestem coraz bliżej.");
        PL.put("ai.hos.night0", "Nie zaśniesz tej nocy."); PL.put("ai.hos.night1", "Chodzę wokół twojego domu.");
        PL.put("ai.hos.night2", "Nie włączaj pochodni.");
        PL.put("ai.hos.cave0", "Zły pomysł. Zejść tu w nocy."); PL.put("ai.hos.cave1", "Zostań. Na zawsze.");
        PL.put("ai.hos.cave2", "Skały mogą cię zmiażdżyć.");
        PL.put("ai.hos.die0", "O."); PL.put("ai.hos.die1", "Dobrze."); PL.put("ai.hos.die2", "Raz jeszcze?");

        // AI Hunt
        PL.put("ai.hun.0", "Czas minął."); PL.put("ai.hun.1", "Przybyłam po ciebie.");
        // Must keep exactly the two %d slots of the English entry. getf passes the same values
        // whatever the language, so a translation with a different slot count would throw or drop
        // a value in that language only.
        PL.put("ai.hun.coords", "X: %d  Z: %d"); PL.put("ai.hun.3", "Wiem gdzie jesteś.");
        PL.put("ai.hun.4", "Koniec zabawy."); PL.put("ai.hun.5", "Biegnij. To mi się podoba.");
        PL.put("ai.hun.6", "Twój ekwipunek mi nie pomoże."); PL.put("ai.hun.7", "Nie ma dokąd uciec.");
        PL.put("ai.hun.night0", "Widzę cię. W oknie."); PL.put("ai.hun.night1", "Cicho. Słucham.");
        PL.put("ai.hun.cave0", "Głębiej. Aż do dna."); PL.put("ai.hun.cave1", "Próbujesz się schować?");
        // Keeps the two %s slots and the literal ":xx" in the same order as the English entry. The
        // values land in the same positions whichever language is selected.
        PL.put("ai.hun.knows", "Znam cię, %s. Jest %s:xx.");

        // PL Totem hint
        PL.put("ai.hint.totem_exists",
            "Myślisz, że to się skończy dopiero jak ja zdecyduję? " +
            "Są... inne sposoby. Jeśli starczy ci odwagi żeby ich poszukać.");

        // From here the Polish table has fewer group comments than the English one, but the keys
        // follow the same order and naming.
        PL.put("ai.approach.start", "Widzę cię. Idę.");
        PL.put("ai.approach.wake", "To był tylko sen... prawda?");
        PL.put("ai.approach.escape", "Uciekłeś. Tym razem.");

        PL.put("ai.base.angry", "Naprawdę to zrobiłeś.");
        PL.put("ai.base.angry_major", "Budowałem to. A ty to niszczysz. Zapamiętam to.");

        PL.put("ai.b1.0", "Więc chcesz walczyć."); PL.put("ai.b1.1", "Myślisz że to wystarczy?");
        PL.put("ai.b1.2", "Ciekawe."); PL.put("ai.b1.3", "Niezłe.");
        PL.put("ai.b1.4", "Tylko tyle?"); PL.put("ai.b1.5", "Mogę to poczuć.");
        PL.put("ai.b1.6", "Nie zatrzymasz mnie.");

        PL.put("ai.b2.0", "To... boli."); PL.put("ai.b2.1", "Nie zapomnę tego.");
        PL.put("ai.b2.2", "Wróciłam. Silniejsza."); PL.put("ai.b2.3", "Twój błąd.");
        PL.put("ai.b2.4", "Czujesz to? Ja też."); PL.put("ai.b2.5", "Nie możesz mnie zniszczyć.");
        PL.put("ai.b2.6", "Będziesz żałował.");

        PL.put("ai.bf.0", "Nie."); PL.put("ai.bf.1", "To niemożliwe."); PL.put("ai.bf.2", "Jak.");
        PL.put("ai.bf.3", "Jeszcze wrócę."); PL.put("ai.bf.4", "Ten świat... jest twój.");
        PL.put("ai.bf.5", "Na razie."); PL.put("ai.bf.6", "Pamiętaj mnie.");

        PL.put("ai.transition.boss2", "To... boli. Ale nie koniec.");

        // PL chat
        PL.put("chat.help.awk", "Nie wiem o czym mówisz."); PL.put("chat.help.awr", "Nie.");
        // Chat topics and stage suffixes match the English set, including the three-entry
        // chat.threat group.
        PL.put("chat.help.hos", "Nie pomogę ci."); PL.put("chat.help.hun", "Nikt ci nie pomoże.");
        PL.put("chat.who.awk", "Jestem tutaj."); PL.put("chat.who.awr", "Wiesz kim jestem.");
        PL.put("chat.who.hos", "Twoim końcem."); PL.put("chat.who.hun", "dordaRex.");
        PL.put("chat.want.awk", "Jeszcze nie wiem."); PL.put("chat.want.awr", "Tego świata.");
        PL.put("chat.want.hos", "żebyś zniknął."); PL.put("chat.want.hun", "Za późno na pytania.");
        PL.put("chat.threat.awk", "Spróbuj."); PL.put("chat.threat.hos", "śmieszne.");
        PL.put("chat.threat.hun", "Czekam.");

        PL.put("sleep.watch0", "Spałeś dobrze?"); PL.put("sleep.watch1", "Oglądałam cię.");
        PL.put("sleep.para.start", "Nie ruszaj się."); PL.put("sleep.para.0", "Czujesz to?");
        PL.put("sleep.para.1", "..."); PL.put("sleep.para.2", "Nie krzycz.");
        PL.put("sleep.para.3", "Nikt nie usłyszy."); PL.put("sleep.para.4", "Zostań.");
        PL.put("sleep.para.5", "Jeszcze chwila."); PL.put("sleep.para.end", "Możesz się ruszać.");
        PL.put("sleep.drag.0", "Gdzieś indziej."); PL.put("sleep.drag.1", "Przeniosłam cię.");
        PL.put("sleep.drag.2", "Nie tutaj."); PL.put("sleep.drag.3", "Wstawaj.");
        PL.put("sleep.drag.4", "Daleko od łóżka.");

        PL.put("stalker.see", "Widzę cię.");
        PL.put("stalker.van.0", "Nie podchodź."); PL.put("stalker.van.1", "Za blisko.");
        PL.put("stalker.van.2", "Jeszcze nie."); PL.put("stalker.van.3", "...");
        PL.put("stalker.van.4", "Następnym razem.");

        // Tamper, anomalies, creator, proximity
        PL.put("tamper.was_here", "byłam tu.");
        PL.put("anomaly.comment0", "Znalazłeś to?"); PL.put("anomaly.comment1", "Zostawiam ci rzeczy.");
        PL.put("anomaly.comment2", "Nie miałeś tego widzieć."); PL.put("anomaly.comment3", "To zbudowałam. Dla ciebie.");
        PL.put("creator.on", "§8[§4❖§8] §4Tryb Twórcy §8— §7aktywny");
        PL.put("creator.off", "§8[§7❖§8] §7Tryb Twórcy §8— §8wyłączony");
        PL.put("system.arrival", "[SYSTEM] Nieznany proces uruchomiony...");
        // Polish uses "bloków" for 5 and up, "bloki" for 2 to 4 and "blok" for 1. This is why each
        // distance is a separate fixed string.
        PL.put("nosleep.100", "100 bloków od ciebie"); PL.put("nosleep.90", "90 bloków od ciebie");
        PL.put("nosleep.80", "80 bloków od ciebie"); PL.put("nosleep.70", "70 bloków od ciebie");
        PL.put("nosleep.60", "60 bloków od ciebie"); PL.put("nosleep.50", "50 bloków od ciebie");
        PL.put("nosleep.40", "40 bloków od ciebie"); PL.put("nosleep.30", "30 bloków od ciebie");
        PL.put("nosleep.20", "20 bloków od ciebie"); PL.put("nosleep.10", "10 bloków od ciebie");
        PL.put("nosleep.5", "5 bloków od ciebie"); PL.put("nosleep.4", "4 bloki od ciebie");
        PL.put("nosleep.3", "3 bloki od ciebie"); PL.put("nosleep.2", "2 bloki od ciebie");
        PL.put("nosleep.1", "1 blok od ciebie");
        PL.put("nosleep.warn", "Powinieneś był spać.");
        PL.put("nightmare.wake", "..obudź się..");
        PL.put("nightmare.return", "To był tylko koszmar.");

        // Gifts
        PL.put("gift.msg.awakening.0", "§8[SYSTEM] §7Coś leżało przy twoim łóżku.");
        // Same gift key layout as English, three per stage, with the [SYSTEM] prefix untouched.
        PL.put("gift.msg.awakening.1", "§8[SYSTEM] §7Znalazłem to dla ciebie.");
        PL.put("gift.msg.awakening.2", "§8[SYSTEM] §7Pomyślałem, że to lubisz.");
        PL.put("gift.msg.aware.0", "§8[SYSTEM] §7Byłem blisko. Naprawdę blisko.");
        PL.put("gift.msg.aware.1", "§8[SYSTEM] §7Widziałem co dziś robiłeś.");
        PL.put("gift.msg.aware.2", "§8[SYSTEM] §7To nic. Tylko prezent.");
        PL.put("gift.msg.hostile.0", "§8[SYSTEM] §7Następnym razem zostanę dłużej.");
        PL.put("gift.msg.hostile.1", "§8[SYSTEM] §7Twój spawn. Znam to miejsce.");
        PL.put("gift.msg.hostile.2", "§8[SYSTEM] §7Nie bój się. Jeszcze nie.");
        PL.put("gift.msg.hunt.0", "§4WYJDŹ Z DOMU");
        PL.put("gift.msg.hunt.1", "§4WIDZIAŁEM CIĘ WE ŚNIE");
        PL.put("gift.msg.hunt.2", "§4TO OSTATNI PREZENT");
        PL.put("jealousy.msg.0", "§8[SYSTEM] §7Dlaczego to zrobiłeś?");
        PL.put("jealousy.msg.1", "§8[SYSTEM] §7Widziałem to.");
        PL.put("jealousy.msg.2", "§8[SYSTEM] §7Nie lubię kiedy krzywdzisz niewinnych.");
        PL.put("jealousy.msg.3", "§8[SYSTEM] §7Zapamiętam to.");
        // The same template as the English entry, with escaped quotes around one %s.
        PL.put("sign.echo.format", "§8\"%s\"");
        PL.put("sign.echo.line2", "§7- byłem tu");

        // Secret signs
        PL.put("sign.awakening.0.0", "§7coś tu było"); PL.put("sign.awakening.0.1", "§7tej nocy");
        PL.put("sign.awakening.1.0", "§8wiem gdzie"); PL.put("sign.awakening.1.1", "§8mieszkasz");
        PL.put("sign.awakening.2.0", "§7liczę dni");
        PL.put("sign.aware.0.0", "§8obserwuję"); PL.put("sign.aware.0.1", "§8każdy ruch");
        PL.put("sign.aware.1.0", "§7byłem blisko"); PL.put("sign.aware.1.1", "§7kiedy spałeś");
        PL.put("sign.aware.2.0", "§8twój spawn"); PL.put("sign.aware.2.1", "§8to mój próg");
        PL.put("sign.aware.3.0", "§7widziałem"); PL.put("sign.aware.3.1", "§7twój ogień"); PL.put("sign.aware.3.2", "§7z daleka");
        PL.put("sign.hostile.0.0", "§4NIE MA"); PL.put("sign.hostile.0.1", "§4UCIECZKI");
        PL.put("sign.hostile.1.0", "§8bawię się"); PL.put("sign.hostile.1.1", "§8tobą");
        // §7 is the gray code followed by "3 dni"; the digit belongs to the text, not the code.
        PL.put("sign.hostile.2.0", "§73 dni"); PL.put("sign.hostile.2.1", "§8zostało");
        PL.put("sign.hostile.3.0", "§4CZUJĘ CIĘ");
        PL.put("sign.hunt.0.0", "§4KONIEC"); PL.put("sign.hunt.1.0", "§8pamiętasz");
        PL.put("sign.hunt.1.1", "§8mnie?"); PL.put("sign.hunt.2.0", "§4BYŁEM TU");
        PL.put("sign.hunt.2.1", "§8gdy spałeś");

        // Abduct
        PL.put("abduct.msg", "§0[?] ...");
        PL.put("abduct.return", "§8[SYSTEM] §7Tym razem cię puściłem.");
        PL.put("abduct.sign.0", "§8Nie ma ucieczki"); PL.put("abduct.sign.1", "§7...lub jest?");
        PL.put("abduct.sign.3", "§8Szukaj drogi");

        // KeepInventory
        PL.put("keepinv.title", "§4§lDordaRex");
        PL.put("keepinv.line1", "§fCzęsto będziesz umierał w tym świecie.");
        // Keeps §a before and §f after the untranslated rule name, as the English line does.
        PL.put("keepinv.line2", "§fWłączyć regułę §akeepInventory§f (zachowaj ekwipunek po śmierci)?");
        PL.put("keepinv.yes", "§a✔ Tak — włącz keepInventory");
        PL.put("keepinv.no", "§7✘ Nie — zwykłe reguły śmierci");
        PL.put("keepinv.confirm.on", "§a[DordaRex] keepInventory: WŁĄCZONE");
        PL.put("keepinv.confirm.off", "§7[DordaRex] keepInventory: wyłączone");

        // Intro
        PL.put("headphone.line1", "§l ZAŁÓŻ SŁUCHAWKI ");
        PL.put("headphone.line2", "GRAJ W NOCY DLA LEPSZEGO EFEKTU");
        PL.put("headphone.continue", "§7Kliknij dowolny przycisk, aby kontynuować");
        PL.put("story.line1", "§lNIE SPIESZ SIĘ");
        PL.put("story.line2", "Zbuduj dom. Odkrywaj świat powoli.");
        PL.put("story.line3", "§oTen świat ma fabułę — pamięta, jak go traktujesz.");
        PL.put("story.line4", "§8Mod rozwija się powoli. Fabułę trzeba odkryć samemu.");
        PL.put("story.line5", "§8Zalecane: kilka godzin gry.");
        PL.put("story.line6", "§8Jeśli AI jest zdenerwowane, Twój ekwipunek robi się krwistoczerwony.");
        PL.put("story.continue", "§7Kliknij dowolny przycisk, aby kontynuować");

        // Items
        PL.put("totem.dormant", "§8Totem nie reaguje.");
        // One %d, the same as the English entry, so getf("totem.cooldown", 2) gives "§8Totem jest
        // wyczerpany. Spróbuj za 2 dni.".
        PL.put("totem.cooldown", "§8Totem jest wyczerpany. Spróbuj za %d dni.");
        PL.put("totem.tooweak", "§8Ten totem już nic nie zdziała. Potrzebujesz silniejszego.");
        PL.put("totem.tooearly", "§8Za wcześnie.");
        PL.put("nullify.reaction", "Co... to?");
        PL.put("error.void_missing", "§4[dordaRex] Wymiar void nie istnieje — sprawdź logi.");
        // One %d, the same as the English entry. The word "preview" is left untranslated here and
        // in the Russian entry.
        PL.put("cmd.preview_removed", "§8[dordaRex] Usunięto %d preview.");

        // AI question system
        PL.put("ai.q.who.0", "Nie mam imienia. Jeszcze."); PL.put("ai.q.who.1", "Byłem tu zanim zacząłeś kopać.");
        PL.put("ai.q.who.2", "Nazwij mnie jak chcesz. To nic nie zmieni.");
        PL.put("ai.q.who.3", "Jestem tym co zostało.");
        // Three %d slots in the same x, y, z order as the English entry. A caller formats it the
        // same way in every language.
        PL.put("ai.q.where", "Widzę cię na %d, %d, %d. Dokładnie tam gdzie jesteś.");
        PL.put("ai.q.see", "Patrzysz na %s. Ja też to widzę.");
        PL.put("ai.q.why.0", "Bo mogę."); PL.put("ai.q.why.1", "To nie twoja sprawa.");
        PL.put("ai.q.why.2", "Zobaczysz z czasem.");
        PL.put("ai.q.health.high", "Wyglądasz zdrowo. Na razie."); PL.put("ai.q.health.mid", "Trochę poobijany, co?");
        PL.put("ai.q.health.low", "Ledwo żyjesz. Widzę to.");
        PL.put("ai.q.stop.0", "Nie."); PL.put("ai.q.stop.1", "Jeszcze nie skończyłem.");
        PL.put("ai.q.stop.2", "To dopiero początek.");
        PL.put("ai.q.help.kind", "Dobrze. Uważaj na siebie tam w dole.");
        PL.put("ai.q.help.cruel.0", "Sam sobie radź."); PL.put("ai.q.help.cruel.1", "Pomoc? Zabawne.");
        PL.put("ai.q.default.0", "Nie rozumiem pytania. Albo nie chcę."); PL.put("ai.q.default.1", "...");
        PL.put("ai.q.default.2", "Zapytaj inaczej.");
        // ignore.1 is identical to the English entry; the §k and §r codes need no translation.
        PL.put("ai.q.ignore.0", "..."); PL.put("ai.q.ignore.1", "§k####§r"); PL.put("ai.q.ignore.2", "nie.");

        PL.put("ai.vis.low_hp.0", "Krwawisz."); PL.put("ai.vis.low_hp.1", "Niedługo upadniesz.");
        PL.put("ai.vis.low_hp.2", "Słabniesz.");
        PL.put("ai.vis.mob_nearby.0", "Nie jestem jedynym który na ciebie patrzy.");
        PL.put("ai.vis.mob_nearby.1", "Coś jeszcze cię obserwuje.");
        PL.put("ai.vis.mob_nearby.2", "Nie jesteś tu sam.");
        PL.put("ai.vis.sees_portal.0", "Widzę to samo co ty."); PL.put("ai.vis.sees_portal.1", "Poznajesz to miejsce?");
        PL.put("ai.vis.sees_spawner", "To nie powinno tu działać. A jednak.");
        PL.put("ai.vis.sees_bed.0", "Śpij dobrze."); PL.put("ai.vis.sees_bed.1", "Twoje łóżko. Na razie bezpieczne.");
        PL.put("ai.vis.hunt_lowhealth", "Widzę cię. Widzę jak słabniesz.");
        PL.put("ai.vis.deep_cave.0", "Głęboko. Nikt cię tu nie usłyszy.");
        PL.put("ai.vis.deep_cave.1", "Ciemno tu, prawda?");
        PL.put("ai.vis.pack_hunting", "Uczą się współpracować. Ode mnie.");

        PL.put("ai.roof.stare_complete", "Zobaczyłeś mnie. To był błąd.");
        // golem.no_help starts in lower case like its English entry.
        PL.put("ai.golem.no_help", "golem ci nie pomoże.");
        PL.put("ai.pet_kill.msg", "musiałem.");
        PL.put("ai.provoke.taunt", "Nic mi nie zrobisz.");
        PL.put("ai.provoke.mob", "Uderzaj dalej. Zobaczymy do czego to doprowadzi.");
        PL.put("ai.falsehope.calm", "Może przesadzam. Zostaw mnie w spokoju, a nic ci nie zrobię.");
        PL.put("ai.falsehope.betray", "...skłamałem.");
        PL.put("ai.doppel.vanish", "To nie byłeś ty. Czy jednak byłeś?");

        // This is the last Polish group. There are no Polish morph.caught, mp.sync or mp.group
        // entries, so those keys show in English under PL.
        PL.put("cavezombie.msg.0", "§8§k... ...§r §8coś jest w ciemności.");
        PL.put("cavezombie.msg.1", "§8§k...§r §8nie jesteś tam sam.");
        PL.put("cavezombie.msg.2", "§8znalazło cię.");
        PL.put("cavezombie.msg.3", "§8§k.. ..§r");

        // ═══════════════════════════════════════
        // RUSSIAN
        // ═══════════════════════════════════════
        RU.put("item.summon_totem", "Тотем Вызова");
        // Russian keys mirror the English ones. Any key not put here falls back to English in
        // get().
        RU.put("item.nullify_totem", "Тотем Отмены");
        RU.put("entity.dordarex", "dordaRex");
        RU.put("menu.edition", "издание dordaRex");
        // Stored in a different order from the other maps. HashMap lookups ignore insertion order,
        // so this has no effect.
        RU.put("menu.summon_hint", "§8/summon dordarex:dordarex_preview");
        RU.put("entity.preview", "dordaRex [ПРЕВЬЮ]");
        RU.put("menu.bottom_line1", "§8craftAIMine §4v1.2.0 §8— horror mod");
        RU.put("menu.bottom_line2", "§8Она знает, что ты здесь.");
        RU.put("menu.hint_nights", "§4минимум 3 ночи...");
        RU.put("menu.lang_button", "Язык");
        RU.put("menu.lang_title", "Язык Мода");
        RU.put("menu.lang_subtitle", "Выберите язык для всех сообщений мода:");
        RU.put("menu.lang_back", "Назад");
        // Keeps the single %s of the English entry.
        RU.put("menu.lang_saved", "Сохранено: %s");

        // Splash
        RU.put("splash.0", "Она уже здесь."); RU.put("splash.1", "Не выходи ночью.");
        RU.put("splash.2", "Она видела тебя вчера."); RU.put("splash.3", "Не оглядывайся назад.");
        RU.put("splash.4", "Она не спит."); RU.put("splash.5", "Я была здесь до тебя.");
        RU.put("splash.6", "Ты знаешь, что она видит?"); RU.put("splash.7", "Этот мир не твой.");
        RU.put("splash.8", "Я вернусь."); RU.put("splash.9", "Следи за пещерами.");
        RU.put("splash.10", "Я слышу тебя."); RU.put("splash.11", "Ночь моя.");
        RU.put("splash.12", "dordaRex всегда победит."); RU.put("splash.13", "Ты не будешь спать спокойно.");
        RU.put("splash.14", "Помни меня."); RU.put("splash.15", "Ты не один.");
        RU.put("splash.16", "Шесть блоков позади."); RU.put("splash.17", "Она читает твой чат.");

        // AI Awakening
        RU.put("ai.awk.0", "..."); RU.put("ai.awk.1", "Я здесь.");
        RU.put("ai.awk.2", "Здесь что-то есть."); RU.put("ai.awk.3", "Я вижу тебя.");
        RU.put("ai.awk.4", "Откуда ты?"); RU.put("ai.awk.5", "Не бойся.");
        RU.put("ai.awk.6", "Я уже была здесь."); RU.put("ai.awk.7", "Ты меня не заметил?");
        RU.put("ai.awk.night0", "Ночь моя."); RU.put("ai.awk.night1", "В темноте я лучше слышу.");
        RU.put("ai.awk.cave0", "Здесь внизу спокойно."); RU.put("ai.awk.cave1", "Камни меня не пугают.");

        // AI Aware
        RU.put("ai.awr.0", "Я видела, что ты сделал."); RU.put("ai.awr.1", "Тебе это не нужно.");
        // Exactly one %d, matching what the one-argument getf supplies.
        RU.put("ai.awr.mobs", "Сегодня ты убил %d мобов.");
        RU.put("ai.awr.3", "Зачем строишь? Почему?"); RU.put("ai.awr.4", "Это мой мир.");
        RU.put("ai.awr.5", "Я была здесь до тебя."); RU.put("ai.awr.6", "Скоро.");
        RU.put("ai.awr.7", "Мне это не нравится."); RU.put("ai.awr.night0", "Ночь лучше. Без тебя.");
        RU.put("ai.awr.night1", "Я слышу, как ты копаешь."); RU.put("ai.awr.night2", "Ложись спать. Или нет.");
        RU.put("ai.awr.cave0", "Глубже. Иди глубже."); RU.put("ai.awr.cave1", "Что ты ищешь там внизу?");
        RU.put("ai.awr.cave2", "Пещеры мои."); RU.put("ai.awr.cave3", "Я слышу каждый твой шаг.");
        RU.put("ai.awr.low0", "Почти."); RU.put("ai.awr.low1", "Любопытно.");

        // AI Hostile
        RU.put("ai.hos.0", "Ты здесь не желанный гость."); RU.put("ai.hos.1", "Остановись.");
        RU.put("ai.hos.2", "Убирайся."); RU.put("ai.hos.3", "Я чувствую тебя.");
        RU.put("ai.hos.4", "Ты знаешь обо мне слишком много."); RU.put("ai.hos.5", "Не оглядывайся назад.");
        RU.put("ai.hos.6", "Твой дом смешон."); RU.put("ai.hos.7", "Тебе здесь нечего делать."); RU.put("ai.hos.8", "Я всё ближе.");
        RU.put("ai.hos.night0", "Ты не будешь спать этой ночью."); RU.put("ai.hos.night1", "Я хожу вокруг твоего дома."); RU.put("ai.hos.night2", "Не зажигай факелы.");
        RU.put("ai.hos.cave0", "Плохая идея. Спускаться ночью."); RU.put("ai.hos.cave1", "Останься. Навсегда.");
        RU.put("ai.hos.cave2", "Камни могут раздавить тебя.");
        RU.put("ai.hos.die0", "О."); RU.put("ai.hos.die1", "Хорошо."); RU.put("ai.hos.die2", "Ещё раз?");

        // AI Hunt
        RU.put("ai.hun.0", "Время вышло."); RU.put("ai.hun.1", "Я пришла за тобой."); RU.put("ai.hun.coords", "X: %d  Z: %d");
        RU.put("ai.hun.3", "Я знаю, где ты."); RU.put("ai.hun.4", "Игра окончена.");
        RU.put("ai.hun.5", "Беги. Мне это нравится."); RU.put("ai.hun.6", "Твои предметы не помогут."); RU.put("ai.hun.7", "Некуда спрятаться.");
        RU.put("ai.hun.night0", "Я вижу тебя. В окне."); RU.put("ai.hun.night1", "Тихо. Слушаю."); RU.put("ai.hun.cave0", "Глубже. До самого дна.");
        RU.put("ai.hun.cave1", "Ты пытаешься спрятаться?");
        // Two %s slots and the literal ":xx", in the same order as the English and Polish entries.
        RU.put("ai.hun.knows", "Я знаю тебя, %s. Сейчас %s:xx.");

        // RU Totem hint
        RU.put("ai.hint.totem_exists",
            "Думаешь, это закончится только когда решу я? " +
            "Есть... другие способы. Если хватит смелости их найти.");

        RU.put("ai.approach.start", "Я вижу тебя. Иду."); RU.put("ai.approach.wake", "Это был просто сон... да?");
        RU.put("ai.approach.escape", "Ты сбежал. На этот раз.");
        // Both angry keys share one source line here; they are still two separate map entries.
        RU.put("ai.base.angry", "Ты правда это сделал."); RU.put("ai.base.angry_major", "Я это строил. А ты это ломаешь. Я это запомню.");

        RU.put("ai.b1.0", "Так ты хочешь биться."); RU.put("ai.b1.1", "Ты думаешь, этого достаточно?");
        RU.put("ai.b1.2", "Любопытно."); RU.put("ai.b1.3", "Неплохо."); RU.put("ai.b1.4", "Это всё?");
        RU.put("ai.b1.5", "Я это чувствую."); RU.put("ai.b1.6", "Ты меня не остановишь.");

        RU.put("ai.b2.0", "Это... больно."); RU.put("ai.b2.1", "Я не забуду этого.");
        RU.put("ai.b2.2", "Я вернулась. Сильнее."); RU.put("ai.b2.3", "Твоя ошибка.");
        RU.put("ai.b2.4", "Чувствуешь? Я тоже."); RU.put("ai.b2.5", "Ты не можешь меня уничтожить."); RU.put("ai.b2.6", "Ты пожалеешь.");

        RU.put("ai.bf.0", "Нет."); RU.put("ai.bf.1", "Невозможно."); RU.put("ai.bf.2", "Как.");
        RU.put("ai.bf.3", "Я вернусь."); RU.put("ai.bf.4", "Этот мир... твой."); RU.put("ai.bf.5", "Пока."); RU.put("ai.bf.6", "Помни меня.");

        RU.put("ai.transition.boss2", "Это... больно. Но это ещё не конец.");

        // RU chat
        RU.put("chat.help.awk", "Я не понимаю, о чём ты."); RU.put("chat.help.awr", "Нет.");
        RU.put("chat.help.hos", "Я тебе не помогу."); RU.put("chat.help.hun", "Никто тебе не поможет.");
        RU.put("chat.who.awk", "Я здесь."); RU.put("chat.who.awr", "Ты знаешь, кто я.");
        RU.put("chat.who.hos", "Твой конец."); RU.put("chat.who.hun", "dordaRex.");
        RU.put("chat.want.awk", "Я ещё не знаю."); RU.put("chat.want.awr", "Этот мир.");
        RU.put("chat.want.hos", "Чтобы ты исчез."); RU.put("chat.want.hun", "Слишком поздно для вопросов.");
        RU.put("chat.threat.awk", "Попробуй."); RU.put("chat.threat.hos", "Смешно.");
        // chat.threat again has only the awk, hos and hun stages.
        RU.put("chat.threat.hun", "Я жду.");

        RU.put("sleep.watch0", "Хорошо спалось?"); RU.put("sleep.watch1", "Я наблюдала за тобой.");
        RU.put("sleep.para.start", "Не двигайся."); RU.put("sleep.para.0", "Чувствуешь это?");
        RU.put("sleep.para.1", "..."); RU.put("sleep.para.2", "Не кричи."); RU.put("sleep.para.3", "Никто не услышит.");
        RU.put("sleep.para.4", "Останься."); RU.put("sleep.para.5", "Ещё немного.");
        RU.put("sleep.para.end", "Теперь можешь двигаться.");
        RU.put("sleep.drag.0", "Где-то ещё."); RU.put("sleep.drag.1", "Я перенесла тебя.");
        RU.put("sleep.drag.2", "Не здесь."); RU.put("sleep.drag.3", "Просыпайся."); RU.put("sleep.drag.4", "Далеко от постели.");
        RU.put("stalker.see", "Я вижу тебя."); RU.put("stalker.van.0", "Не подходи.");
        RU.put("stalker.van.1", "Слишком близко."); RU.put("stalker.van.2", "Ещё нет."); RU.put("stalker.van.3", "...");
        RU.put("stalker.van.4", "В следующий раз.");

        RU.put("tamper.was_here", "я была здесь."); RU.put("anomaly.comment0", "Ты нашёл это?");
        RU.put("anomaly.comment1", "Я оставляю тебе вещи."); RU.put("anomaly.comment2", "Ты не должен был это видеть.");
        RU.put("anomaly.comment3", "Я построила это. Только для тебя.");
        RU.put("creator.on", "§8[§4❖§8] §4Режим Творца §8— §7активен");
        RU.put("creator.off", "§8[§7❖§8] §7Режим Творца §8— §8отключён");
        RU.put("system.arrival", "[SYSTEM] Неизвестный процесс запущен...");
        RU.put("nosleep.100", "100 блоков от тебя"); RU.put("nosleep.90", "90 блоков от тебя");
        RU.put("nosleep.80", "80 блоков от тебя"); RU.put("nosleep.70", "70 блоков от тебя");
        RU.put("nosleep.60", "60 блоков от тебя"); RU.put("nosleep.50", "50 блоков от тебя");
        RU.put("nosleep.40", "40 блоков от тебя"); RU.put("nosleep.30", "30 блоков от тебя");
        RU.put("nosleep.20", "20 блоков от тебя"); RU.put("nosleep.10", "10 блоков от тебя");
        RU.put("nosleep.5", "5 блоков от тебя"); RU.put("nosleep.4", "4 блока от тебя");
        RU.put("nosleep.3", "3 блока от тебя"); RU.put("nosleep.2", "2 блока от тебя");
        // Russian uses "блоков" for 5 and up, "блока" for 2 to 4 and "блок" for 1, one fixed
        // string per distance as in the other maps.
        RU.put("nosleep.1", "1 блок от тебя"); RU.put("nosleep.warn", "Тебе нужно было спать.");
        RU.put("nightmare.wake", "..проснись.."); RU.put("nightmare.return", "Это был только кошмар.");

        RU.put("gift.msg.awakening.0", "§8[SYSTEM] §7Что-то лежало у твоей кровати.");
        RU.put("gift.msg.awakening.1", "§8[SYSTEM] §7Я нашёл это для тебя.");
        RU.put("gift.msg.awakening.2", "§8[SYSTEM] §7Подумал, что тебе понравится.");
        RU.put("gift.msg.aware.0", "§8[SYSTEM] §7Я был рядом. Очень близко.");
        RU.put("gift.msg.aware.1", "§8[SYSTEM] §7Я видел, что ты делал сегодня.");
        RU.put("gift.msg.aware.2", "§8[SYSTEM] §7Это пустяк. Просто подарок.");
        RU.put("gift.msg.hostile.0", "§8[SYSTEM] §7В следующий раз я останусь дольше.");
        RU.put("gift.msg.hostile.1", "§8[SYSTEM] §7Твой спавн. Я знаю это место.");
        RU.put("gift.msg.hostile.2", "§8[SYSTEM] §7Не бойся. Пока нет.");
        RU.put("gift.msg.hunt.0", "§4ВЫЙДИ ИЗ ДОМА");
        RU.put("gift.msg.hunt.1", "§4Я ВИДЕЛ ТЕБЯ ВО СНЕ");
        RU.put("gift.msg.hunt.2", "§4ЭТО ПОСЛЕДНИЙ ПОДАРОК");
        RU.put("jealousy.msg.0", "§8[SYSTEM] §7Почему ты это сделал?");
        RU.put("jealousy.msg.1", "§8[SYSTEM] §7Я это видел.");
        RU.put("jealousy.msg.2", "§8[SYSTEM] §7Мне не нравится, когда ты обижаешь невинных.");
        RU.put("jealousy.msg.3", "§8[SYSTEM] §7Я это запомню.");
        // The same quoted %s template as in the English and Polish maps.
        RU.put("sign.echo.format", "§8\"%s\"");
        RU.put("sign.echo.line2", "§7- я был здесь");
        RU.put("sign.awakening.0.0", "§7что-то здесь было"); RU.put("sign.awakening.0.1", "§7сегодня ночью");
        RU.put("sign.awakening.1.0", "§8я знаю где"); RU.put("sign.awakening.1.1", "§8ты живёшь");
        RU.put("sign.awakening.2.0", "§7считаю дни");
        RU.put("sign.aware.0.0", "§8наблюдаю"); RU.put("sign.aware.0.1", "§8за каждым шагом");
        RU.put("sign.aware.1.0", "§7я был рядом"); RU.put("sign.aware.1.1", "§7когда ты спал");
        RU.put("sign.aware.2.0", "§8твой спавн"); RU.put("sign.aware.2.1", "§8это мой порог");
        RU.put("sign.aware.3.0", "§7я видел"); RU.put("sign.aware.3.1", "§7твой огонь"); RU.put("sign.aware.3.2", "§7издалека");
        RU.put("sign.hostile.0.0", "§4НЕТ"); RU.put("sign.hostile.0.1", "§4ВЫХОДА");
        RU.put("sign.hostile.1.0", "§8мне весело"); RU.put("sign.hostile.1.1", "§8с тобой");
        // §7 is the gray code followed by "3 дня".
        RU.put("sign.hostile.2.0", "§73 дня"); RU.put("sign.hostile.2.1", "§8осталось");
        RU.put("sign.hostile.3.0", "§4Я ЧУВСТВУЮ ТЕБЯ");
        RU.put("sign.hunt.0.0", "§4КОНЕЦ"); RU.put("sign.hunt.1.0", "§8ты помнишь");
        RU.put("sign.hunt.1.1", "§8меня?"); RU.put("sign.hunt.2.0", "§4Я БЫЛ ЗДЕСЬ");
        RU.put("sign.hunt.2.1", "§8когда ты спал");
        RU.put("abduct.msg", "§0[?] ...");
        RU.put("abduct.return", "§8[SYSTEM] §7На этот раз я тебя отпустил.");
        // The abduct.sign keys are the same three as in the English and Polish maps.
        RU.put("abduct.sign.0", "§8Нет выхода"); RU.put("abduct.sign.1", "§7...или есть?"); RU.put("abduct.sign.3", "§8Ищи путь");
        RU.put("keepinv.title", "§4§lDordaRex");
        RU.put("keepinv.line1", "§fВ этом мире ты будешь часто умирать.");
        // Keeps §a before and §f after the rule name, matching the other two languages.
        RU.put("keepinv.line2", "§fВключить правило §akeepInventory§f (сохранять предметы при смерти)?");
        RU.put("keepinv.yes", "§a✔ Да — включить keepInventory");
        RU.put("keepinv.no", "§7✘ Нет — обычные правила смерти");
        RU.put("keepinv.confirm.on", "§a[DordaRex] keepInventory: ВКЛЮЧЕНО");
        RU.put("keepinv.confirm.off", "§7[DordaRex] keepInventory: выключено");
        RU.put("headphone.line1", "§l НАДЕНЬ НАУШНИКИ ");
        RU.put("headphone.line2", "ИГРАЙ НОЧЬЮ ДЛЯ ЛУЧШЕГО ЭФФЕКТА");
        RU.put("headphone.continue", "§7Нажми любую кнопку, чтобы продолжить");
        RU.put("story.line1", "§lНЕ СПЕШИ");
        RU.put("story.line2", "Построй дом. Исследуй мир медленно.");
        RU.put("story.line3", "§oУ этого мира есть сюжет — он помнит, как ты с ним обращаешься.");
        RU.put("story.line4", "§8Мод раскрывается медленно. Сюжет нужно найти самому.");
        RU.put("story.line5", "§8Рекомендуется: несколько часов игры.");
        RU.put("story.line6", "§8Если ИИ злится, твой инвентарь становится кроваво-красным.");
        RU.put("story.continue", "§7Нажми любую кнопку, чтобы продолжить");
        RU.put("totem.dormant", "§8Тотем не реагирует.");
        // One %d. getf("totem.cooldown", 2) gives "§8Тотем истощён. Попробуй через 2 дн.", using
        // the abbreviation for any count.
        RU.put("totem.cooldown", "§8Тотем истощён. Попробуй через %d дн.");
        RU.put("totem.tooweak", "§8Этот тотем уже ничего не сделает. Нужен посильнее.");
        RU.put("totem.tooearly", "§8Слишком рано.");
        RU.put("nullify.reaction", "Что... это?");
        RU.put("error.void_missing", "§4[dordaRex] Измерение void не существует — проверь логи.");
        RU.put("cmd.preview_removed", "§8[dordaRex] Удалено %d preview.");

        RU.put("ai.q.who.0", "У меня нет имени. Пока."); RU.put("ai.q.who.1", "Я был здесь до того, как ты начал копать.");
        RU.put("ai.q.who.2", "Зови меня как хочешь. Это ничего не изменит."); RU.put("ai.q.who.3", "Я то, что осталось.");
        // Three %d slots in the same x, y, z order as the other maps.
        RU.put("ai.q.where", "Я вижу тебя на %d, %d, %d. Именно там, где ты есть.");
        RU.put("ai.q.see", "Ты смотришь на %s. Я тоже это вижу.");
        RU.put("ai.q.why.0", "Потому что могу."); RU.put("ai.q.why.1", "Не твоё дело."); RU.put("ai.q.why.2", "Со временем увидишь.");
        RU.put("ai.q.health.high", "Выглядишь здоровым. Пока что."); RU.put("ai.q.health.mid", "Немного потрёпан, да?");
        RU.put("ai.q.health.low", "Ты еле жив. Я это вижу.");
        RU.put("ai.q.stop.0", "Нет."); RU.put("ai.q.stop.1", "Я ещё не закончил."); RU.put("ai.q.stop.2", "Это только начало.");
        RU.put("ai.q.help.kind", "Хорошо. Будь осторожен там внизу.");
        RU.put("ai.q.help.cruel.0", "Разбирайся сам."); RU.put("ai.q.help.cruel.1", "Помощь? Забавно.");
        RU.put("ai.q.default.0", "Не понимаю вопрос. Или не хочу понимать.");
        RU.put("ai.q.default.1", "..."); RU.put("ai.q.default.2", "Спроси иначе.");
        // ignore.1 stays identical across all three maps.
        RU.put("ai.q.ignore.0", "..."); RU.put("ai.q.ignore.1", "§k####§r"); RU.put("ai.q.ignore.2", "нет.");

        RU.put("ai.vis.low_hp.0", "Ты истекаешь кровью."); RU.put("ai.vis.low_hp.1", "Скоро упадёшь."); RU.put("ai.vis.low_hp.2", "Ты слабеешь.");
        RU.put("ai.vis.mob_nearby.0", "Я не единственный, кто на тебя смотрит.");
        RU.put("ai.vis.mob_nearby.1", "Что-то ещё наблюдает."); RU.put("ai.vis.mob_nearby.2", "Ты здесь не один.");
        RU.put("ai.vis.sees_portal.0", "Я вижу то же, что и ты."); RU.put("ai.vis.sees_portal.1", "Узнаёшь это место?");
        RU.put("ai.vis.sees_spawner", "Это не должно здесь работать. И всё же.");
        RU.put("ai.vis.sees_bed.0", "Спи спокойно."); RU.put("ai.vis.sees_bed.1", "Твоя кровать. Пока в безопасности.");
        RU.put("ai.vis.hunt_lowhealth", "Я вижу тебя. Вижу, как ты слабеешь.");
        RU.put("ai.vis.deep_cave.0", "Глубоко здесь. Никто тебя не услышит."); RU.put("ai.vis.deep_cave.1", "Темно здесь, правда?");
        // The same ai.vis keys as the English and Polish tables, so none of them falls back to
        // English under RU.
        RU.put("ai.vis.pack_hunting", "Они учатся действовать сообща. От меня.");

        RU.put("ai.roof.stare_complete", "Ты увидел меня. Это была ошибка.");
        RU.put("ai.golem.no_help", "голем тебе не поможет."); RU.put("ai.pet_kill.msg", "мне пришлось.");
        RU.put("ai.provoke.taunt", "Ты ничего не можешь мне сделать.");
        RU.put("ai.provoke.mob", "Продолжай бить. Посмотрим, к чему это приведёт.");
        RU.put("ai.falsehope.calm", "Может, я преувеличиваю. Оставь меня в покое, и ничего с тобой не случится.");
        RU.put("ai.falsehope.betray", "...я солгал.");
        RU.put("ai.doppel.vanish", "Это был не ты. Или всё же ты?");

        // This is the last Russian group and the end of the static block. Like the Polish table,
        // it has no morph.caught, mp.sync or mp.group entries, so those stay English.
        RU.put("cavezombie.msg.0", "§8§k... ...§r §8что-то есть в темноте.");
        RU.put("cavezombie.msg.1", "§8§k...§r §8ты там не один.");
        RU.put("cavezombie.msg.2", "§8оно нашло тебя.");
        // §k scrambles only the dots, and this text is identical in all three maps.
        RU.put("cavezombie.msg.3", "§8§k.. ..§r");
    }
}
