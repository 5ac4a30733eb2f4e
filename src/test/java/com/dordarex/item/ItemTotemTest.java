/*
 * Tests the summon and nullify totems on one game booted once for the class. Before each test,
 * bosses near the player, the player's AI state and the inventory are cleared, and the clock is
 * set to noon of day 4. use() gives a single item, right-clicks it and returns what is left in
 * hand, so 0 means the totem was used up and 1 that it was refused. cooldownPassed() moves the
 * stored last-use tick back instead of waiting out the cooldown.
 */
package com.dordarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.AIStateManager.Phase;
import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

/** I1 summon totems and I2 nullify totem, used from the player's hand. */
class ItemTotemTest {
    /**
     * Shared by every test, so each relies on freshPlayer rather than a new game to undo what the
     * last one left.
     */
    static Game game;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        game.input("/gamerule keepInventory true");
    }

    @BeforeEach
    void freshPlayer() {
        bosses().forEach(DordaRexEntity::m_146870_);
        AIStateManager.remove(game.player.m_20148_());
        game.player.m_150109_().m_6211_();
        day(4);
    }

    static AIStateManager ai() { return AIStateManager.get(game.player.m_20148_()); }

    /** Noon of the given day, and a few ticks so the phase follows. */
    static void day(int day) {
        // Day 4 gives 4 × 24000 + 6000 = 102000 ticks; day 0 gives 6000.
        game.server.setDayTime(day * 24000L + 6000L);
        game.tick(4);
    }

    static List<DordaRexEntity> bosses() {
        return game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(60));
    }

    /** A hit from the player, as /attack deals it to the nearest mob. */
    static void hit(LivingEntity target, float damage) {
        target.m_6469_(game.player.m_9236_().m_269111_().m_269075_(game.player), damage);
    }

    /** Puts one item in the hand and right-clicks it; returns how many are left in the hand. */
    static int use(String item) {
        // Emptying the hand first puts the single given totem in the slot that /select 0 holds.
        game.player.m_150109_().m_6211_();
        game.input("/give dordarex:" + item);
        game.input("/select 0");
        AIChatSender.remove(game.player.m_20148_());
        // The console is cleared just before the click, so every seen() count in the tests covers
        // only this use.
        Console.clear();
        game.input("/use");
        game.tick();
        return game.player.m_21205_().m_41613_();
    }

    /** The last summon moves four days (the totem cooldown) into the past. */
    static void cooldownPassed() {
        bosses().forEach(DordaRexEntity::m_146870_);
        // 96000 ticks is 4 × 24000, the four days that the cooldown message names.
        ai().setLastTotemUseTick(ai().getLastTotemUseTick() - 96000L);
    }

    @Test
    void tierOneTotemBuildsArenaSpawnsBossAndIsUsedUp() {
        double x = game.player.m_20185_(), y = game.player.m_20186_(), z = game.player.m_20189_();
        assertEquals(0, use("summon_totem"));

        DordaRexEntity boss = bosses().get(0);
        assertEquals(y + 1.0, boss.m_20186_(), 1e-6);
        assertEquals(x, boss.m_20185_(), 1e-6);
        assertTrue(boss.isBossMode() && boss.isImmortal());
        assertEquals(0, boss.getPhaseId());
        assertEquals(Phase.BOSS_1, ai().getPhase());
        assertFalse(TestGame.seen("So you want to fight.").isEmpty());
        assertFalse(TestGame.seen("[sound] minecraft:f_12563_").isEmpty());

        game.tick(400);
        // The int casts truncate toward zero, so for negative coordinates the centre is one block
        // nearer zero than the block the player stands in.
        BlockPos centre = new BlockPos((int) x, (int) y, (int) z);
        assertTrue(game.player.m_284548_().m_8055_(centre.m_7918_(10, -1, 0)).m_60713_(Blocks.f_50080_));
        assertTrue(game.player.m_284548_().m_8055_(centre.m_7918_(0, 3, 10)).m_60795_());
    }

    @Test
    void refusalsSendTheirLineAndKeepTheTotem() {
        day(0);
        assertEquals(1, use("summon_totem"));
        assertEquals(1, TestGame.seen("The totem does not react.").size());
        day(4);
        ai().setDefeated();
        assertEquals(1, use("summon_totem"));
        assertEquals(1, TestGame.seen("The totem does not react.").size());

        // Removing the AI state undoes the defeat set above before the tier checks.
        AIStateManager.remove(game.player.m_20148_());
        day(4);
        assertEquals(1, use("summon_totem_2"));
        assertEquals(1, TestGame.seen("Too early.").size());
        assertEquals(1, use("summon_totem_3"));
        assertEquals(1, TestGame.seen("Too early.").size());

        // Tier one is used up, and a tier-two totem right after it is refused with the cooldown
        // line without adding a second boss.
        assertEquals(0, use("summon_totem"));
        assertEquals(1, use("summon_totem_2"));
        assertEquals(1, TestGame.seen("The totem is exhausted. Try again in 4 day(s).").size());
        assertEquals(1, bosses().size());

        cooldownPassed();
        assertEquals(1, use("summon_totem"));
        assertEquals(1, TestGame.seen("You need a stronger one.").size());
        // After the cooldown, tier three is still too early and no boss stands, so the phase stays
        // BOSS_1 until tier two is used.
        assertEquals(1, use("summon_totem_3"));
        assertEquals(1, TestGame.seen("Too early.").size());
        assertTrue(bosses().isEmpty());
        assertEquals(Phase.BOSS_1, ai().getPhase());

        assertEquals(0, use("summon_totem_2"));
        assertEquals(Phase.BOSS_2, ai().getPhase());
        cooldownPassed();
        assertEquals(1, use("summon_totem_2"));
        assertEquals(1, TestGame.seen("You need a stronger one.").size());
    }

    @Test
    void nullifyTotemStripsImmortalityOrKeepsTheTotem() {
        assertEquals(1, use("nullify_totem"));
        assertTrue(Console.lines().contains("[chat] ..."));

        use("summon_totem");
        DordaRexEntity boss = bosses().get(0);
        // While the boss is immortal, a 10-point hit leaves 200 health; once the nullify totem is
        // used up, the same hit takes 200 to 190.
        hit(boss, 10);
        assertEquals(200.0f, boss.m_21223_());
        assertEquals(0, use("nullify_totem"));
        assertFalse(boss.isImmortal());
        hit(boss, 10);
        assertEquals(190.0f, boss.m_21223_());
    }
}
