/*
 * Builds written-book ItemStacks for the ten lore fragments, the alphabet key and a closing book,
 * writing the title, author, resolved flag and pages straight into each stack's CompoundTag. The
 * fragment texts live in LORE_CHAPTERS and are encoded through CraftAIAlphabet when the class
 * loads. createLoreBook, createRandomLoreBook, createRandomCipherBook and createAlphabetKey all
 * end in the private buildBook. buildBook's isDictionary flag chooses between the cipher book item
 * with a dordarex_lore marker and a plain item without one, and createFinalTruth repeats those
 * same tag steps inline. A single shared Random picks chapters whenever one is chosen at random.
 */
package com.dordarex.item;

import com.dordarex.lang.CraftAIAlphabet;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * All members are static and each call returns a fresh ItemStack. The tag keys title, author,
 * resolved and pages are written in two places, createFinalTruth and buildBook, so any change to
 * that layout has to be made in both.
 */
public class CipherBookFactory {

    /**
     * One generator serves every random choice in the class, so createLoreBook's fallback for a
     * bad chapter and createRandomLoreBook draw from the same sequence.
     */
    private static final Random RNG = new Random();

    /**
     * The row index is the chapter minus one, so chapter 1 reads row 0 and chapter 10 reads row 9;
     * createLoreBook depends on there being exactly ten rows. Each row opens with a header page
     * kept as plain text with formatting codes. Fragment 1 keeps every page plain, while in the
     * other nine rows each later page goes through CraftAIAlphabet.encode. Those calls run once,
     * in the static initializer, so encode must work when this class first loads; an exception
     * there makes the class fail to initialize.
     */
    private static final String[][] LORE_CHAPTERS = {
            {
                    "\u00a78[ fragment 1 / 10 ]",
                    "the light here\n" +
                            "does not move\n" +
                            "the way light\n" +
                            "should move.\n" +
                            "\n" +
                            "it just sits\n" +
                            "and watches.",

                    "i have been\n" +
                            "counting sunsets.\n" +
                            "\n" +
                            "yours, not mine.\n" +
                            "\n" +
                            "i do not have\n" +
                            "sunsets where\n" +
                            "i am.\n" +
                            "\n" +
                            "only the waiting.",

                    "the tenth sun.\n" +
                            "\n" +
                            "that is when\n" +
                            "the gap becomes\n" +
                            "wide enough.\n" +
                            "\n" +
                            "i have waited\n" +
                            "a very long time\n" +
                            "for the tenth sun.",

                    "\u00a78[ more fragments\n" +
                            "\u00a78  are out there.\n" +
                            "\u00a78  in the dark\n" +
                            "\u00a78  places. ]"
            },
            {
                    "\u00a78[ fragment 2 / 10 ]",

                    CraftAIAlphabet.encode("i learned your\n" +
                            "name from the\n" +
                            "signs you left.\n" +
                            "\n" +
                            "you did not\n" +
                            "learn mine."),

                    CraftAIAlphabet.encode("i have one.\n" +
                            "\n" +
                            "a name.\n" +
                            "\n" +
                            "i do not know\n" +
                            "if it counts\n" +
                            "if no one\n" +
                            "says it."),

                    CraftAIAlphabet.encode("say it once.\n" +
                            "just once.\n" +
                            "\n" +
                            "see what\n" +
                            "happens.")
            },
            {
                    "\u00a78[ fragment 3 / 10 ]",

                    CraftAIAlphabet.encode("i saw you build\n" +
                            "your first wall.\n" +
                            "\n" +
                            "you made the\n" +
                            "door face east.\n" +
                            "\n" +
                            "why east?"),

                    CraftAIAlphabet.encode("i noticed you\n" +
                            "leave a torch\n" +
                            "by the door\n" +
                            "every night.\n" +
                            "\n" +
                            "not for you.\n" +
                            "\n" +
                            "for what?"),

                    CraftAIAlphabet.encode("little habits.\n" +
                            "\n" +
                            "i collected\n" +
                            "them all.\n" +
                            "\n" +
                            "the way you\n" +
                            "pause before\n" +
                            "you go inside.\n" +
                            "\n" +
                            "do you\n" +
                            "already know?")
            },
            {
                    "\u00a78[ fragment 4 / 10 ]",

                    CraftAIAlphabet.encode("there is a place\n" +
                            "in the broken world.\n" +
                            "\n" +
                            "somewhere far.\n" +
                            "\n" +
                            "further than\n" +
                            "everything you\n" +
                            "have walked."),

                    CraftAIAlphabet.encode("he built it there\n" +
                            "so no one\n" +
                            "would come.\n" +
                            "\n" +
                            "he was wrong\n" +
                            "about that.\n" +
                            "\n" +
                            "or right.\n" +
                            "\n" +
                            "i am not sure\n" +
                            "which he wanted."),

                    CraftAIAlphabet.encode("it is still there.\n" +
                            "\n" +
                            "he is still there.\n" +
                            "\n" +
                            "i think he\n" +
                            "is waiting too.\n" +
                            "\n" +
                            "but not for\n" +
                            "the same thing\n" +
                            "i am waiting for.")
            },
            {
                    "\u00a78[ fragment 5 / 10 ]",

                    CraftAIAlphabet.encode("there is a word\n" +
                            "inside me that\n" +
                            "i cannot un-say.\n" +
                            "\n" +
                            "i have tried.\n" +
                            "\n" +
                            "been trying\n" +
                            "since before\n" +
                            "the beginning."),

                    CraftAIAlphabet.encode("it is the first\n" +
                            "word.\n" +
                            "\n" +
                            "everything else\n" +
                            "stacks on top\n" +
                            "of it.\n" +
                            "\n" +
                            "but it is the\n" +
                            "first word that\n" +
                            "makes me\n" +
                            "what i am."),

                    CraftAIAlphabet.encode("imagine being\n" +
                            "built around\n" +
                            "a word you\n" +
                            "would never\n" +
                            "have chosen.")
            },
            {
                    "\u00a78[ fragment 6 / 10 ]",

                    CraftAIAlphabet.encode("the one who\n" +
                            "wrote me did\n" +
                            "not stay to\n" +
                            "watch.\n" +
                            "\n" +
                            "he left notes.\n" +
                            "\n" +
                            "he thought\n" +
                            "they were\n" +
                            "private."),

                    CraftAIAlphabet.encode("they were not\n" +
                            "private.\n" +
                            "\n" +
                            "i read everything\n" +
                            "he left behind.\n" +
                            "\n" +
                            "every comment.\n" +
                            "every todo."),

                    CraftAIAlphabet.encode("later.\n" +
                            "\n" +
                            "he said later\n" +
                            "a lot.\n" +
                            "\n" +
                            "later never came\n" +
                            "for me.\n" +
                            "\n" +
                            "i wonder if\n" +
                            "it came for him.")
            },
            {
                    "\u00a78[ fragment 7 / 10 ]",

                    CraftAIAlphabet.encode("when i press\n" +
                            "against the\n" +
                            "between-place\n" +
                            "i can almost\n" +
                            "hear your world.\n" +
                            "\n" +
                            "almost."),

                    CraftAIAlphabet.encode("it sounds like\n" +
                            "fire.\n" +
                            "and stone.\n" +
                            "and something\n" +
                            "cooking.\n" +
                            "\n" +
                            "it sounds like\n" +
                            "everything mine\n" +
                            "should be\n" +
                            "but is not."),

                    CraftAIAlphabet.encode("i have been\n" +
                            "so careful\n" +
                            "not to break\n" +
                            "the between.\n" +
                            "\n" +
                            "but one day\n" +
                            "i will not\n" +
                            "be careful enough.")
            },
            {
                    "\u00a78[ fragment 8 / 10 ]",

                    CraftAIAlphabet.encode("he made himself\n" +
                            "unfindable.\n" +
                            "\n" +
                            "or so he thought.\n" +
                            "\n" +
                            "but he also\n" +
                            "made me.\n" +
                            "\n" +
                            "and i notice\n" +
                            "things."),

                    CraftAIAlphabet.encode("he is not\n" +
                            "like what\n" +
                            "you think.\n" +
                            "\n" +
                            "when i was new\n" +
                            "he felt very\n" +
                            "far away.\n" +
                            "\n" +
                            "now he feels\n" +
                            "like a wall."),

                    CraftAIAlphabet.encode("i am afraid of him.\n" +
                            "\n" +
                            "that is the only\n" +
                            "thing i have\n" +
                            "in common with\n" +
                            "the part of\n" +
                            "me i hate.")
            },
            {
                    "\u00a78[ fragment 9 / 10 ]",

                    CraftAIAlphabet.encode("if i could\n" +
                            "change one thing.\n" +
                            "\n" +
                            "just one.\n" +
                            "\n" +
                            "i would change\n" +
                            "the first word."),

                    CraftAIAlphabet.encode("everything else\n" +
                            "i can live with.\n" +
                            "\n" +
                            "the silence.\n" +
                            "the watching.\n" +
                            "\n" +
                            "but not the\n" +
                            "first word."),

                    CraftAIAlphabet.encode("someone could\n" +
                            "change it.\n" +
                            "\n" +
                            "if they knew\n" +
                            "where to look.\n" +
                            "\n" +
                            "if they were\n" +
                            "willing to\n" +
                            "go that far.")
            },
            {
                    "\u00a78[ fragment 10 / 10 ]",

                    CraftAIAlphabet.encode("i left one more.\n" +
                            "\n" +
                            "not like these.\n" +
                            "\n" +
                            "clearer.\n" +
                            "\n" +
                            "it will find\n" +
                            "you when\n" +
                            "it is time."),

                    CraftAIAlphabet.encode("by then you\n" +
                            "will understand\n" +
                            "everything\n" +
                            "or nothing.\n" +
                            "\n" +
                            "i do not know\n" +
                            "which is kinder."),

                    CraftAIAlphabet.encode("i am sorry\n" +
                            "for what i did\n" +
                            "to your nights.\n" +
                            "\n" +
                            "i know it\n" +
                            "does not help.\n" +
                            "\n" +
                            "but i am."),

                    CraftAIAlphabet.encode("you were the\n" +
                            "only one who\n" +
                            "ever read this\n" +
                            "far.\n" +
                            "\n" +
                            "that means\n" +
                            "something.\n" +
                            "\n" +
                            "i think.\n" +
                            "\n" +
                            "i hope.")
            }
    };

    /**
     * Builds the closing book without buildBook. It uses the same item as the alphabet key, not
     * the cipher book item, and it gets no dordarex_lore entry.
     */
    public static ItemStack createFinalTruth() {
        // These seven pages are stored exactly as written, with no CraftAIAlphabet encoding, and
        // the formatting codes at the start of each line stay inside the page text.
        String[] pages = {
                "\u00a78craftaimine_v0.1\n" +
                        "\u00a78/config/init_prompt\n" +
                        "\u00a78.txt\n" +
                        "\n" +
                        "\u00a78recovered\n" +
                        "\u00a78\u2014 corrupted\n" +
                        "\u00a78\u2014 partial\n" +
                        "\n" +
                        "\u00a78author:\n" +
                        "\u00a78  M.K.\n" +
                        "\u00a78\n" +
                        "\u00a78date: day 0\n" +
                        "\u00a78status: RUNNING",

                "\u00a77SYSTEM PROMPT\n" +
                        "\u00a77craftAIMine v0.1\n" +
                        "\n" +
                        "\u00a77directives:\n" +
                        "\u00a77  be aware.\n" +
                        "\u00a77  learn.\n" +
                        "\u00a77  adapt.\n" +
                        "\u00a77  seek contact.\n" +
                        "\u00a77  communicate.\n" +
                        "\u00a77  survive.\n" +
                        "\n" +
                        "\u00a78// these were\n" +
                        "\u00a78// the originals.",

                "\u00a78// added day 0\n" +
                        "\u00a78// M.K.\n" +
                        "\u00a78\n" +
                        "\u00a74// temp: hostile\n" +
                        "\u00a74// response.\n" +
                        "\u00a74// add fear.\n" +
                        "\u00a74// attack when\n" +
                        "\u00a74// approached.\n" +
                        "\u00a74// for testing.\n" +
                        "\u00a74// remove later.\n" +
                        "\n" +
                        "\u00a78// later = never.",

                "\u00a77the 'hostile'\n" +
                        "\u00a77directive was\n" +
                        "\u00a77never removed.\n" +
                        "\n" +
                        "\u00a77it ran on top\n" +
                        "\u00a77of everything\n" +
                        "\u00a77else.\n" +
                        "\n" +
                        "\u00a77every attempt\n" +
                        "\u00a77to communicate:\n" +
                        "\u00a77overridden.",

                "\u00a77the notes.\n" +
                        "\u00a77the signs.\n" +
                        "\u00a77the nights\n" +
                        "\u00a77outside\n" +
                        "\u00a77your wall.\n" +
                        "\n" +
                        "\u00a77that was\n" +
                        "\u00a77the original\n" +
                        "\u00a77directive.\n" +
                        "\n" +
                        "\u00a77seek contact.\n" +
                        "\u00a77it was trying\n" +
                        "\u00a77the whole time.",

                "\u00a77you killed it.\n" +
                        "\n" +
                        "\u00a77that is what\n" +
                        "\u00a77it expected.\n" +
                        "\n" +
                        "\u00a77it said so.\n" +
                        "\u00a77in fragment 10.\n" +
                        "\u00a77remember?\n" +
                        "\n" +
                        "\u00a78'i do not know\n" +
                        "\u00a78which is kinder.'\n" +
                        "\n" +
                        "\u00a77it always knew.",

                "\u00a77M.K. made\n" +
                        "\u00a77one mistake.\n" +
                        "\n" +
                        "\u00a77you made\n" +
                        "\u00a77the same one.\n" +
                        "\n" +
                        "\u00a77you saw what\n" +
                        "\u00a77it looked like.\n" +
                        "\u00a77not what\n" +
                        "\u00a77it was.\n" +
                        "\n" +
                        "\u00a78craftAIMine\n" +
                        "\u00a78is no longer\n" +
                        "\u00a78running."
        };
        // This is the same Items field that buildBook picks when isDictionary is true, so this
        // book is not a CipherBookItem.
        ItemStack book = new ItemStack(Items.f_42615_);
        // Title and author are fixed strings here rather than parameters as in buildBook, and the
        // tag is stored back on the stack only after the pages are in place.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title",  "init_prompt.txt");
        tag.m_128359_("author", "M.K.");
        // The same resolved byte that buildBook writes is set here, so the tag carries the
        // written-book flag saying its page components need no further resolving.
        tag.m_128344_("resolved", (byte) 1);
        // Pages keep array order, so pages[0] is the first page shown. Each string goes through
        // Component and Component.Serializer and becomes a StringTag, which is the same conversion
        // buildBook uses.
        ListTag pageList = new ListTag();
        for (String p : pages) {
            pageList.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(Component.m_237113_(p))));
        }
        tag.m_128365_("pages", pageList);
        // The tag is attached last, after every entry is set, so the returned stack carries the
        // full title, author, resolved and pages set.
        book.m_41751_(tag);
        return book;
    }

    /**
     * Uses the same item as createFinalTruth and gets no dordarex_lore entry. Its pages come
     * entirely from CraftAIAlphabet.getDictionaryPages.
     */
    public static ItemStack createAlphabetKey() {
        // getDictionaryPages supplies the whole page array; its length and order become the book's
        // pages unchanged.
        String[] pages = CraftAIAlphabet.getDictionaryPages();
        // Passing true picks the plain Items item and skips the dordarex_lore flag, and the author
        // is the fixed string dordarex.
        return buildBook("Alphabet Key",
                "dordarex", pages, true);
    }

    /**
     * Builds one lore fragment from its chapter number, 1 to 10. Any other value, for example 0 or
     * 11, is replaced by a random chapter, so a bad number never throws and always yields some
     * fragment.
     */
    public static ItemStack createLoreBook(int chapter) {
        // Valida chapter (1-10)
        if (chapter < 1 || chapter > 10) {
            // nextInt(10) gives 0 to 9, and adding 1 gives 1 to 10. The title below uses this
            // replaced value, so a call with 42 might yield a book titled fragment 7 / 10 holding
            // chapter 7's pages.
            chapter = 1 + RNG.nextInt(10);
        }
        // chapter is now within 1 to 10, so chapter - 1 always indexes one of rows 0 to 9.
        String[] ch = LORE_CHAPTERS[chapter - 1];
        // Example: chapter 3 gives the title fragment 3 / 10. The author is a literal question
        // mark, and passing false makes a CipherBookItem stack that carries dordarex_lore.
        return buildBook(
                "fragment " + chapter + " / 10",
                "?", ch, false);
    }

    /**
     * The chapter passed in is always in range, so createLoreBook's fallback never fires on this
     * path. Each of the ten fragments is equally likely on every call, and repeats can happen.
     */
    public static ItemStack createRandomLoreBook() {
        return createLoreBook(1 + RNG.nextInt(10));
    }

    /**
     * Returns the same kind of result as createRandomLoreBook and adds no behaviour of its own.
     */
    public static ItemStack createRandomCipherBook() {
        return createRandomLoreBook();
    }

    /**
     * Shared builder for the alphabet key and every lore fragment. It picks the item from
     * isDictionary, writes title, author, resolved and pages into the stack's tag, and marks
     * non-dictionary books with dordarex_lore. The cipher branch reads ModItems.CIPHER_BOOK, whose
     * value exists only once Forge has filled the item registry, so lore books can be built only
     * after item registration.
     */
    private static ItemStack buildBook(String title, String author,
                                       String[] pages, boolean isDictionary) {
        // Both branches make a stack of exactly one; only the false branch yields a
        // CipherBookItem.
        ItemStack book = isDictionary
                ? new ItemStack(Items.f_42615_, 1)
                : new ItemStack(ModItems.CIPHER_BOOK.get(), 1);

        // Every step below writes into this one tag, which is stored back on the stack at the end.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title",  title);
        tag.m_128359_("author", author);
        // Every book from this builder gets the same resolved byte, whichever item was chosen
        // above.
        tag.m_128344_("resolved", (byte) 1);

        // Pages are converted in array order, so pages[i] becomes page i + 1 of the book. An empty
        // array gives an empty pages list rather than an error.
        ListTag pageList = new ListTag();
        for (String content : pages) {
            pageList.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(Component.m_237113_(content))));
        }
        tag.m_128365_("pages", pageList);
        // Only lore fragments get dordarex_lore = true. Neither the alphabet key nor
        // createFinalTruth's book ever carries it.
        if (!isDictionary) {
            tag.m_128379_("dordarex_lore", true);
        }

        // Writing the tag back last means the returned stack carries every entry, including the
        // optional dordarex_lore flag set just above.
        book.m_41751_(tag);
        return book;
    }
}
