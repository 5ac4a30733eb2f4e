/*
 * Checks the DordaRex boss. An immortal one ignores damage and is provoked only by quick hits,
 * totems summon and nullify bosses, and each death advances the phase. A boss's mode and phase
 * must also survive a save and reload. Before each test, nearby bosses are discarded and the
 * player's AI state is dropped, so hostility and phase start fresh. The helpers use, hit and kill
 * drive items and damage the way a player would.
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
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.AIStateManager.Phase;
import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import com.dordarex.registry.ModEntities;

import launcher.Game;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

/** I3 the immortal DordaRex and provocation, I4 the boss fight: bar, phase on death, key drop. */
class ItemBossTest {
    static Game game;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        game.input("/gamerule keepInventory true");
    }

    @BeforeEach
    void freshPlayer() {
        // Discards bosses within 20 blocks.
        bosses().forEach(DordaRexEntity::m_146870_);
        AIStateManager.remove(game.player.m_20148_());
    }

    /**
     * The AI state is looked up by the player's UUID.
     */
    static AIStateManager ai(ServerPlayer p) { return AIStateManager.get(p.m_20148_()); }

    static List<DordaRexEntity> bosses() {
        return game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(20));
    }

    /** A hit from the player, as /attack deals it to the nearest mob. */
    static void hit(LivingEntity target, float damage) {
        target.m_6469_(game.player.m_9236_().m_269111_().m_269075_(game.player), damage);
    }

    static void use(String item) {
        // Emptying the inventory first puts the given item in slot 0, the slot that is then
        // selected.
        game.player.m_150109_().m_6211_();
        game.input("/give dordarex:" + item);
        game.input("/select 0");
        game.input("/use");
        game.tick();
    }

    @Test
    void immortalDordaRexRefusesDamageAndOnlyQuickHitsProvokeIt() {
        game.server.setDayTime(24000L + 14000L);
        game.tick(4);
        game.input("/summon dordarex:dordarex 2 64 0");
        game.tick(2);
        DordaRexEntity rex = bosses().get(0);
        // Three hits 101 ticks apart leave health at 200 and hostility at 0. The three hits at
        // 30-tick spacing below raise hostility to 15.
        for (int i = 0; i < 3; i++) { hit(rex, 10); game.tick(101); }
        assertEquals(200.0f, rex.m_21223_());
        assertEquals(0, ai(game.player).getHostility());

        for (int i = 0; i < 3; i++) { hit(rex, 10); game.tick(30); }
        assertEquals(200.0f, rex.m_21223_());
        assertEquals(15, ai(game.player).getHostility());
        rex.m_146870_();
    }

    /** Nullifies and kills the boss with the player's hits; returns what it dropped at once. */
    static List<ItemEntity> kill(DordaRexEntity boss) {
        // Removes items already near the boss, so the returned list holds only what this death
        // drops.
        game.player.m_284548_().m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(2)).forEach(ItemEntity::m_146870_);
        use("nullify_totem");
        while (boss.m_6084_()) hit(boss, 50);
        game.tick();
        return game.player.m_284548_().m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(2));
    }

    @Test
    void eachBossDeathMovesNearPlayersOnAndDropsTheAlphabetKey() {
        // Day 12 (HUNT by the day), so the AI's day count keeps the HUNT that the first death sets.
        game.server.setDayTime(12 * 24000L + 6000L);
        game.tick(4);
        game.input("/join Far");
        // The player named Far is moved 101 blocks along x and set to BOSS_1.
        ServerPlayer far = game.server.m_6846_().m_11314_().stream().filter(p -> p.m_6302_().equals("Far")).findFirst().get();
        far.m_6021_(game.player.m_20185_() + 101, game.player.m_20186_(), game.player.m_20189_());
        ai(far).setPhase(Phase.BOSS_1);

        use("summon_totem");
        DordaRexEntity boss = bosses().get(0);
        game.tick(2);
        Console.clear();
        use("nullify_totem");
        hit(boss, 50);
        game.tick();
        // A 50-point hit after nullifying shows the bar at 75%.
        assertFalse(TestGame.seen("[bossbar] craftAIMine 75%").isEmpty());
        List<ItemEntity> drops = kill(boss);
        assertEquals("Alphabet Key", drops.get(0).m_32055_().m_41783_().m_128461_("title"));
        // After the first death the killer moves to HUNT and the boss's phase id is 1. Far, 101
        // blocks away, stays in BOSS_1.
        assertEquals(Phase.HUNT, ai(game.player).getPhase());
        assertEquals(1, boss.getPhaseId());
        assertEquals(Phase.BOSS_1, ai(far).getPhase());

        String[] tiers = {"summon_totem_2", "summon_totem_3"};
        Phase[] after = {Phase.BOSS_FINAL, Phase.DEFEATED};
        for (int t = 0; t < 2; t++) {
            // Moves the last totem use back by 96000 ticks, four 24000-tick days, so the next
            // totem is not held back by the previous use.
            ai(game.player).setLastTotemUseTick(ai(game.player).getLastTotemUseTick() - 96000L);
            use(tiers[t]);
            boss = bosses().stream().filter(DordaRexEntity::m_6084_).findFirst().get();
            // The second and third totems give phase ids 1 and 2. Each death drops one item and
            // moves the player to BOSS_FINAL, then to DEFEATED.
            assertEquals(t + 1, boss.getPhaseId());
            assertEquals(1, kill(boss).size());
            assertEquals(after[t], ai(game.player).getPhase());
        }
    }

    @Test
    void aSavedAndReloadedBossKeepsBossModeImmortalityAndPhase() {
        game.server.setDayTime(12 * 24000L + 6000L);
        game.tick(4);
        ai(game.player).setVisualPhase(1);
        use("summon_totem");
        DordaRexEntity boss = bosses().get(0);
        use("nullify_totem");

        // What a world save writes, read back into the mob a reload makes
        CompoundTag saved = new CompoundTag();
        // Writes the boss to a tag, then reads the tag into a fresh entity of the same type.
        boss.m_7380_(saved);
        DordaRexEntity loaded = (DordaRexEntity) ModEntities.DORDAREX.get().m_20615_(game.player.m_284548_());
        loaded.m_7378_(saved);
        assertTrue(loaded.isBossMode());
        // The nullify totem used before saving makes the reloaded boss not immortal.
        assertFalse(loaded.isImmortal());
        assertEquals(1, loaded.getPhaseId());
    }
}
