/*
 * Starts one game for the whole class, so every test shares it, and checks the mod's startup,
 * registries, channels and preview command. A log appender is attached to the mod's logger before
 * the game starts so that the setup messages are captured.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.entity.DordaRexPreviewEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

/** K1-K4: the mod starts, registers its content and channels, and answers /dordarex preview. */
class ModStartTest {
    /**
     * Formatted messages of each event logged under the mod's id.
     */
    static final List<String> log = new ArrayList<>();
    static Game game;

    @BeforeAll
    static void boot() {
        // The appender must be started before it is attached, or it takes no events.
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent event) { log.add(event.getMessage().getFormattedMessage()); }
        };
        appender.start();
        ((Logger) LogManager.getLogger(DordaRex.MOD_ID)).addAppender(appender);
        game = TestGame.start();
    }

    @Test
    void modStartsAndLogsItsSetup() {
        assertTrue(log.indexOf("[DordaRex] Initializing... something is watching.") >= 0);
        // The setup line must come after the initializing line.
        assertTrue(log.indexOf("[DordaRex] Setup complete.") > log.indexOf("[DordaRex] Initializing... something is watching."));
    }

    @Test
    void registriesHoldTheModsContent() {
        for (String item : List.of("summon_totem", "summon_totem_2", "summon_totem_3", "nullify_totem", "cipher_book", "dark_torch", "craft_me_block"))
            assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("dordarex", item)), item);
        for (String block : List.of("dark_torch", "dark_wall_torch", "craft_me_block"))
            assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("dordarex", block)), block);
        // Exactly seven items in the namespace, so nothing beyond the list above.
        assertEquals(7, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals("dordarex")).count());
        for (String entity : List.of("dordarex", "dordarex_preview", "author")) {
            var type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dordarex", entity));
            // Each entity type must have default attributes.
            assertTrue(DefaultAttributes.m_22301_(type), entity);
        }
        // The author's attribute f_22276_ defaults to 500.0.
        assertEquals(500.0, DefaultAttributes.m_22297_(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dordarex", "author"))).values().get(Attributes.f_22276_));
        // Counts all sound events in the registry, not only the mod's.
        assertEquals(11, ForgeRegistries.SOUND_EVENTS.getKeys().size());
    }

    @Test
    void channelsRegisteredAndVisionDaemonStarted() {
        // Seven channels in total are registered.
        assertEquals(7, NetworkRegistry.channels().size());
        // The daemon thread is found by name and must be alive.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("dordarex-vision-daemon") && t.isAlive()));
    }

    @Test
    void previewCommandSpawnsFacingThePlayerAndKillRemovesIt() {
        // The yaw is 90 before "preview 2".
        game.player.m_146922_(90f);
        Console.clear();
        game.input("/dordarex preview 2");
        game.tick();
        List<DordaRexPreviewEntity> previews = game.player.m_284548_().m_45976_(DordaRexPreviewEntity.class, game.player.m_20191_().m_82400_(10));
        assertEquals(1, previews.size());
        DordaRexPreviewEntity preview = previews.get(0);
        // The preview stands 3 blocks off along x at the same z, with yaw 270.
        assertEquals(game.player.m_20185_() - 3.0, preview.m_20185_(), 1e-6);
        assertEquals(game.player.m_20189_(), preview.m_20189_(), 1e-6);
        assertEquals(270f, preview.m_146908_(), 1e-3);
        assertEquals(2, preview.getPhaseId());
        // The phase is 2, confirmed by the message "Preview fazy 2".
        assertEquals(1, TestGame.seen("Preview fazy 2").size());

        game.input("/dordarex preview kill");
        game.tick();
        // "preview kill" removes the entity and reports one removal.
        assertTrue(preview.m_213877_());
        assertEquals(1, TestGame.seen("Removed 1 preview(s).").size());

        game.input("/dordarex preview 7");
        game.tick();
        // 7 is over the bound of 3, so the command fails and spawns nothing.
        assertEquals(1, TestGame.seen("Integer must not be more than 3, found 7").size());
        assertTrue(game.player.m_284548_().m_45976_(DordaRexPreviewEntity.class, game.player.m_20191_().m_82400_(10)).isEmpty());
    }
}
