package com.dordarex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.ai.AIChatSender;
import com.dordarex.block.CraftMeBlock;
import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

/** W18 the AI's base: the craft_me_block glows when the AI is near; breaking near the AI angers it. */
class AiBaseTest {
    static Game game;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        game.player.m_143403_(GameType.CREATIVE);
    }

    /** Night (a plain DordaRex vanishes by day) or noon of a day; a few ticks so the phase follows. */
    static void time(int day, boolean night) {
        game.server.setDayTime(day * 24000L + (night ? 14000L : 6000L));
        game.tick(4);
    }

    static boolean lit(int x, int z) {
        return game.player.m_284548_().m_8055_(new BlockPos(x, 64, z)).m_61143_(CraftMeBlock.LIT);
    }

    static void discardAi() {
        game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(100)).forEach(DordaRexEntity::m_146870_);
        game.tick();
    }

    @Test
    void craftMeBlockLightsUpNearTheAiOnlyFromAware() {
        time(1, true);
        game.input("/summon dordarex:dordarex 10 64 0");
        game.input("/setblock 12 64 0 dordarex:craft_me_block");
        for (int i = 0; i < 1000; i++) { game.tick(); assertTrue(!lit(12, 0)); }

        time(4, true);
        game.tick(200);
        assertTrue(lit(12, 0));
        assertEquals(12, game.player.m_284548_().m_7146_(new BlockPos(12, 64, 0)));
        discardAi();
    }

    @Test
    void withNoAiNearItGlowsOnlyOnTheFalseAlarm() {
        discardAi();
        time(4, false);
        Console.clear();
        for (int x = 0; x < 20; x++)
            for (int z = 0; z < 20; z++) game.input("/setblock " + (x - 30) + " 64 " + (z - 10) + " dordarex:craft_me_block");
        for (int i = 0; i < 1200; i++) discardAi(); // a day's appearances (a doppelganger) would be AI near
        // 400 blocks, each rechecked every 60 to 200 ticks: at least 2400 rechecks at 3% each.
        long alarms = TestGame.seen("craft_me_block at").stream().filter(l -> l.endsWith(": 12")).count();
        assertTrue(alarms > 0 && alarms < 240, "false alarms: " + alarms);
    }

    @Test
    void breakingBlocksNearTheAiBringsItsTwoLines() {
        time(4, true);
        game.input("/summon dordarex:dordarex 3 64 0");
        AIChatSender.remove(game.player.m_20148_());
        Console.clear();
        game.input("/break 40 63 0");
        game.tick(61);
        assertTrue(TestGame.seen("You really did that.").isEmpty());
        for (int i = 0; i < 5; i++) {
            game.input("/break " + i + " 63 3");
            game.tick(61);
        }
        // Breaks 1-2 bring the first line, 3-5 the second (a line may fall in another's 60-tick gap).
        String first = "[chat] [dordaRex] You really did that.";
        String major = "[chat] [dordaRex] I was building that. And you're tearing it down. I'll remember this.";
        List<String> lines = Console.lines().stream().filter(l -> l.equals(first) || l.equals(major)).toList();
        assertEquals(first, lines.get(0));
        assertEquals(major, lines.get(lines.size() - 1));
        assertTrue(lines.lastIndexOf(first) < lines.indexOf(major));
        discardAi();
    }
}
