package com.dordarex.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * The DordaRex substitution cipher alphabet.
 *
 * Maps each Latin letter and a few punctuation marks to a rune.
 */
public class CraftAIAlphabet {

    /**
     * Holds both cases of every letter. toLowerCase leaves punctuation unchanged, so its second
     * put only repeats the first.
     */
    private static final Map<Character, String> TO_CIPHER = new HashMap<>();
    /**
     * Keys are runes and values are always the upper-case letters from PAIRS, so decoding never
     * restores lower case.
     */
    private static final Map<String, Character> FROM_CIPHER = new HashMap<>();

    /** Character to rune pairs; lower case letters map to the same rune as upper case. */
    private static final Object[][] PAIRS = {
        {'A', "\u16A8"},  // ᚨ
        {'B', "\u16D2"},  // ᛒ
        {'C', "\u16B2"},  // ᚲ
        {'D', "\u16DE"},  // ᛞ
        {'E', "\u16D6"},  // ᛖ
        {'F', "\u16A0"},  // ᚠ
        {'G', "\u16B7"},  // ᚷ
        {'H', "\u16BA"},  // ᚺ
        {'I', "\u16C1"},  // ᛁ
        {'J', "\u16C3"},  // ᛃ
        {'K', "\u16B4"},  // ᚴ
        {'L', "\u16DA"},  // ᛚ
        {'M', "\u16D7"},  // ᛗ
        {'N', "\u16BE"},  // ᚾ
        {'O', "\u16DF"},  // ᛟ
        {'P', "\u16C8"},  // ᛈ
        {'Q', "\u16E9"},  // ᛩ
        {'R', "\u16B1"},  // ᚱ
        {'S', "\u16CA"},  // ᛊ
        {'T', "\u16CF"},  // ᛏ
        {'U', "\u16A2"},  // ᚢ
        {'V', "\u16A1"},  // ᚡ
        {'W', "\u16B9"},  // ᚹ
        {'X', "\u16EA"},  // ᛪ
        {'Y', "\u16A4"},  // ᚤ
        {'Z', "\u16C9"},  // ᛉ
        // Punctuation and spaces
        {' ', "\u00B7"},  //   space → ·
        {'.', "\u16DD"},  // ᛝ period
        {'!', "\u16DC"},  // ᛜ exclamation
        {'?', "\u16A5"},  // ᚥ
        {',', "\u16EC"},  //   comma
        {'\'',"\u16EB"},  //   apostrophe
    };

    static {
        // Each rune must be unique. A repeated rune would let a later pair overwrite an earlier
        // one in FROM_CIPHER.
        for (Object[] pair : PAIRS) {
            char letter = (char) pair[0];
            String cipher = (String) pair[1];
            TO_CIPHER.put(letter, cipher);
            TO_CIPHER.put(Character.toLowerCase(letter), cipher);
            FROM_CIPHER.put(cipher, letter);
        }
    }

    /**
     * Encode plain Latin text into DordaRex runes.
     * Characters without a mapping pass through unchanged.
     */
    public static String encode(String plainText) {
        StringBuilder sb = new StringBuilder();
        // A null argument throws NullPointerException, and an empty string returns an empty
        // string. For example, "Hi!" becomes "ᚺᛁᛜ".
        for (char c : plainText.toCharArray()) {
            String encoded = TO_CIPHER.get(c);
            sb.append(encoded != null ? encoded : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * Decode DordaRex runes back to Latin text.
     * Unrecognized sequences pass through unchanged.
     */
    public static String decode(String cipherText) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < cipherText.length()) {
            boolean matched = false;
            // The longest match wins, up to four chars, so a multi-char rune would beat a shorter
            // prefix. Every rune in PAIRS is one char, so for now length 1 decides. "ᚺᛁᛜ" decodes
            // to "HI!".
            for (int len = Math.min(4, cipherText.length() - i); len >= 1; len--) {
                String substr = cipherText.substring(i, i + len);
                if (FROM_CIPHER.containsKey(substr)) {
                    sb.append(FROM_CIPHER.get(substr));
                    i += len;
                    matched = true;
                    break;
                }
            }
            // Unmatched chars are copied and the index moves on by one, so the loop always ends.
            if (!matched) {
                sb.append(cipherText.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * The pages of the Dordarex Alphabet Key book.
     */
    public static String[] getDictionaryPages() {
        // These pages repeat the runes from PAIRS by hand, so change both together. A new array is
        // built on every call.
        return new String[]{
            // Page 0 — cover
            "§8[dordarex]\n§7Alphabet Key\n\n§fIf you found this,\nyou were meant to.\n\nLearn the signs.\nYou will need them.",

            // Page 1 — A-F
            "§7A = §f\u16A8\n§7B = §f\u16D2\n§7C = §f\u16B2\n§7D = §f\u16DE\n§7E = §f\u16D6\n§7F = §f\u16A0",

            // Page 2 — G-L
            "§7G = §f\u16B7\n§7H = §f\u16BA\n§7I = §f\u16C1\n§7J = §f\u16C3\n§7K = §f\u16B4\n§7L = §f\u16DA",

            // Page 3 — M-R
            "§7M = §f\u16D7\n§7N = §f\u16BE\n§7O = §f\u16DF\n§7P = §f\u16C8\n§7Q = §f\u16E9\n§7R = §f\u16B1",

            // Page 4 — S-Z
            "§7S = §f\u16CA\n§7T = §f\u16CF\n§7U = §f\u16A2\n§7V = §f\u16A1\n§7W = §f\u16B9\n§7X = §f\u16EA\n§7Y = §f\u16A4\n§7Z = §f\u16C9",

            // Page 5 — punctuation
            "§7(space) = §f\u00B7\n§7.  = §f\u16DD\n§7!  = §f\u16DC\n§7?  = §f\u16A5\n§7,  = §f\u16EC\n§7'  = §f\u16EB\n\n§8Keep reading.",
        };
    }
}
