/*
 * Checks the lore-fragment and Alphabet Key books made by CipherBookFactory, and that using a
 * cipher book opens the client's book screen. pages turns a book's page tags into plain strings,
 * so the tests can compare text and the screen's pages.
 */
package com.dordarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.lang.CraftAIAlphabet;

import launcher.Console;
import launcher.Game;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** I6 the lore fragments, the Alphabet Key, and reading a cipher book on the client. */
class ItemBookTest {
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    static List<String> pages(ItemStack book) {
        // In NBT, 8 is the tag type for strings, so this reads the pages as string tags.
        ListTag list = book.m_41783_().m_128437_("pages", 8);
        List<String> pages = new ArrayList<>();
        // Each page is stored as JSON text and read back through the chat serializer.
        for (int i = 0; i < list.size(); i++) pages.add(Component.Serializer.m_130701_(list.m_128778_(i)).getString());
        return pages;
    }

    @Test
    void fragmentOneIsPlainTheOthersAreInRunes() {
        ItemStack first = CipherBookFactory.createLoreBook(1);
        assertEquals("fragment 1 / 10", first.m_41783_().m_128461_("title"));
        // Page 1 of fragment one is readable text.
        assertTrue(pages(first).get(1).startsWith("the light here"));
        for (int n = 2; n <= 10; n++) {
            ItemStack book = CipherBookFactory.createLoreBook(n);
            assertEquals("fragment " + n + " / 10", book.m_41783_().m_128461_("title"));
            List<String> pages = pages(book);
            assertEquals("\u00a78[ fragment " + n + " / 10 ]", pages.get(0));
            for (String page : pages.subList(1, pages.size()))
                assertFalse(Console.strip(page).matches("(?s).*[A-Za-z].*"), "fragment " + n + ": " + page);
        }
    }

    @Test
    void alphabetKeyCarriesTheRuneTable() {
        ItemStack key = CipherBookFactory.createAlphabetKey();
        assertEquals("Alphabet Key", key.m_41783_().m_128461_("title"));
        String table = Console.strip(String.join("\n", pages(key)));
        // For every letter A to Z, the key lists the letter followed by " = " and that letter's
        // encoding.
        for (char c = 'A'; c <= 'Z'; c++) assertTrue(table.contains(c + " = " + CraftAIAlphabet.encode("" + c)), "" + c);
    }

    @Test
    void rightClickingACipherBookOpensTheBookScreenWithAmbience() {
        game.tick(5);
        game.input("/click 213 140");
        ItemStack book = CipherBookFactory.createLoreBook(3);
        game.player.m_150109_().m_36054_(book);
        game.input("/select 0");
        Console.clear();
        game.input("/use");
        game.tick();
        // The client's open screen must be a book view whose pages equal the book's own.
        assertTrue(launcher.Game.minecraft().f_91080_ instanceof BookViewScreen screen && screen.pages().equals(pages(book)));
        assertFalse(TestGame.seen("[sound] dordarex:nosleep.static_light").isEmpty());
    }
}
