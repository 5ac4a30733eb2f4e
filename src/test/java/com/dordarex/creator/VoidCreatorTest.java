/*
 * Runs its tests in a fixed order on one game: the secret turns creator mode on, a second player
 * joins and gets the creator setup, and then the craftai commands are checked. The order matters
 * because the join test needs creator mode to be active already. The console is cleared before
 * each assertion on a printed line, so the counts cover only that step.
 */
package com.dordarex.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.TestGame;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.entity.DordaRexPreviewEntity;
import com.dordarex.world.AsyncWorldBuilder;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;

/** V8: the secret typed in a screen turns creator mode on; a world joined then gets its command blocks and book. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VoidCreatorTest {
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    @Test @Order(1)
    void secretTypedOnceInAScreenTogglesCreatorMode() {
        // 300 ticks let the startup screens open; the secret is typed while a screen is open, as
        // the next assert requires.
        game.tick(300);
        assertNotNull(Game.minecraft().f_91080_);
        Console.clear();
        // The /type input enters the text into the open screen.
        game.input("/type 000111000craftai000mine");
        game.tick(2);
        assertTrue(CreatorModeManager.isActive());
        assertEquals(1, TestGame.seen("[actionbar] [❖] Creator Mode — active").size());
    }

    @Test @Order(2)
    void joiningInCreatorModeSetsUpCommandBlocksThatSummonWhatTheirSignsSay() {
        ServerLevel level = game.server.m_129783_();
        // base is the level's m_220360_, the point the command-block row is laid out from.
        BlockPos base = level.m_220360_();
        game.input("/join Steve");
        // Steve is at index 1 of the server's player list, after the test's own player.
        ServerPlayer steve = game.server.m_6846_().m_11314_().get(1);
        // Ticks until AsyncWorldBuilder has no queued work for this level, up to 2000 ticks, so
        // the blocks checked below have been placed.
        for (int i = 0; i < 2000 && AsyncWorldBuilder.queueSize(level) > 0; i++) game.tick();
        assertEquals(GameType.CREATIVE, steve.gameMode());
        assertEquals(1, steve.m_150109_().count(Items.f_42615_));
        String[] labels = {"STOI", "BIEGA", "ATAKUJE", "BOSS 1", "BOSS 2", "BOSS FINAL"};
        for (int i = 0; i < 6; i++) {
            // The blocks sit at x offsets -5, -3, -1, 1, 3 and 5 from base, one lower and four
            // along z, and each sign is read at cmd.m_7494_().
            BlockPos cmd = base.m_7918_(i * 2 - 5, -1, 4);
            assertTrue(level.m_7702_(cmd) instanceof CommandBlockEntity, cmd.toString());
            // substring(2) drops the first two characters of the sign's line before it is compared
            // with the label.
            assertEquals(labels[i], ((SignBlockEntity) level.m_7702_(cmd.m_7494_())).line(0).getString().substring(2));
            // Each block is powered, so the row summons six entities.
            game.input("/power " + cmd.m_123341_() + " " + cmd.m_123342_() + " " + cmd.m_123343_());
        }
        AABB row = new AABB(base).m_82400_(12);
        List<DordaRexPreviewEntity> previews = level.m_45976_(DordaRexPreviewEntity.class, row);
        // Sorted by x, the three previews must carry frozen poses 0, 1 and 2; the bosses, with
        // previews left out and sorted the same way, must carry phases 0, 1 and 2.
        previews.sort(Comparator.comparingDouble(DordaRexPreviewEntity::m_20185_));
        assertEquals(List.of(0, 1, 2), previews.stream().map(p -> (int) p.getFrozenPose()).toList());
        List<DordaRexEntity> bosses = level.m_45976_(DordaRexEntity.class, row).stream().filter(e -> !e.isPreview())
                .sorted(Comparator.comparingDouble(DordaRexEntity::m_20185_)).toList();
        assertEquals(List.of(0, 1, 2), bosses.stream().map(DordaRexEntity::getPhaseId).toList());
        assertTrue(bosses.stream().allMatch(DordaRexEntity::m_21525_));
    }

    @Test @Order(3)
    void craftaiCommandsSetThePhaseRefuseUnknownNamesAndReset() {
        AIStateManager ai = AIStateManager.get(game.player.m_20148_());
        Console.clear();
        // The phase changes at once, without a tick; an unknown name leaves it unchanged and
        // prints one error line.
        game.input("/craftai phase BOSS_2");
        assertEquals(AIStateManager.Phase.BOSS_2, ai.getPhase());
        game.input("/craftai phase BOSS_9");
        game.tick();
        assertEquals(AIStateManager.Phase.BOSS_2, ai.getPhase());
        assertEquals(1, TestGame.seen("Nieznana faza: BOSS_9").size());
        game.input("/craftai reset");
        game.tick(4);
        // Reset replaces the player's AIStateManager with a new one in DORMANT, so the old
        // reference must differ.
        assertNotSame(ai, AIStateManager.get(game.player.m_20148_()));
        assertEquals(AIStateManager.Phase.DORMANT, AIStateManager.get(game.player.m_20148_()).getPhase());
    }
}
