/*
 * Checks the Author mob: how its attributes change as its health drops, and what it drops
 * depending on who kills it. One game is shared, with keepInventory on.
 */
package com.dordarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.entity.AuthorEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

/** I5 the Author: phases by health, and what it drops when a player kills it. */
class ItemAuthorTest {
    static Game game;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        game.input("/gamerule keepInventory true");
    }

    /** A hit from the player, as /attack deals it to the nearest mob. */
    static void hit(LivingEntity target, float damage) {
        // The damage source names the player as the attacker, which is what makes a death count as
        // a player kill.
        target.m_6469_(game.player.m_9236_().m_269111_().m_269075_(game.player), damage);
    }

    static AuthorEntity summon() {
        game.input("/summon dordarex:author 3 64 0");
        // Takes the first living Author within 10 blocks. get() throws if there is none.
        return game.player.m_284548_().m_45976_(AuthorEntity.class, game.player.m_20191_().m_82400_(10))
                .stream().filter(AuthorEntity::m_6084_).findFirst().get();
    }

    static List<String> drops(AuthorEntity author) {
        return game.player.m_284548_().m_45976_(ItemEntity.class, author.m_20191_().m_82400_(2)).stream()
                .map(e -> e.m_32055_().m_41783_().m_128461_("title")).toList();
    }

    @Test
    void phasesAt65And33PercentAndBooksWhenAPlayerKillsIt() {
        AuthorEntity author = summon();
        // Damage adds up across the hits: 170, then 175, then 335. The 5-point hit alone moves the
        // attribute from 0.4 to 0.5, so it crosses a phase boundary.
        hit(author, 170);
        game.tick();
        assertEquals(0.4, author.m_21133_(Attributes.f_22279_), 1e-9);
        hit(author, 5);
        game.tick();
        assertEquals(0.5, author.m_21133_(Attributes.f_22279_), 1e-9);
        hit(author, 160);
        game.tick();
        assertEquals(0.65, author.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(30.0, author.m_21133_(Attributes.f_22281_), 1e-9);

        Console.clear();
        hit(author, 200);
        game.tick();
        // Both books drop, in this order, and a console line announces the drop.
        assertEquals(List.of("init_prompt.txt", "Alphabet Key"), drops(author));
        assertFalse(TestGame.seen("A file has been dropped.").isEmpty());
    }

    @Test
    void killedByNoPlayerItDropsNothing() {
        AuthorEntity author = summon();
        // This damage source has no player behind it, so the kill is not a player kill.
        author.m_6469_(game.player.m_284548_().m_269111_().m_269341_(), 1000f);
        game.tick();
        assertTrue(!author.m_6084_() && drops(author).isEmpty());
    }
}
