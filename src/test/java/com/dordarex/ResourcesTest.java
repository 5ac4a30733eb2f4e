/*
 * Checks, against a booted game, that the mod's packaged assets match what its registries and code
 * refer to. boot starts one shared game before any test, so the Forge registries, the server's
 * levels and ModLanguage are loaded. json reads a classpath resource into a Gson object and fails
 * with the path as its message when the resource is absent. The tests walk the registries against
 * the English lang file and sounds.json, scan the main Java sources for quoted texture paths, look
 * up the void level on the server, and resolve a fixed list of ModLanguage keys.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.lang.ModLanguage;
import com.dordarex.world.ModDimensions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import launcher.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The resources the game loads from the mod: names, sounds, textures, the void level, text keys. */
class ResourcesTest {
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    /**
     * The assertNotNull stops the test with the path as its message before the parser ever sees a
     * null stream; the UTF-8 reader keeps non-ASCII lang text intact, and try-with-resources
     * closes the stream.
     */
    static JsonObject json(String path) throws IOException {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void everyRegisteredThingHasItsNameAndSound() throws IOException {
        JsonObject lang = json("assets/dordarex/lang/en_us.json");
        // Only item ids whose m_135827_ is dordarex and that have no block under the same id are
        // checked here; an id that is also a block is covered by the block.dordarex loop below.
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys())
            if (id.m_135827_().equals("dordarex") && ForgeRegistries.BLOCKS.getValue(id) == null)
                assertTrue(lang.has("item.dordarex." + id.m_135815_()), id.toString());
        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) assertTrue(lang.has("block.dordarex." + id.m_135815_()), id.toString());
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) assertTrue(lang.has("entity.dordarex." + id.m_135815_()), id.toString());
        assertTrue(lang.has("key.dordarex.debug_hud") && lang.has("key.categories.dordarex"));
        JsonObject sounds = json("assets/dordarex/sounds.json");
        for (ResourceLocation id : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            assertTrue(sounds.has(id.m_135815_()), id.toString());
            // The first entry of the event's sounds array is split at the colon and its second
            // half kept, so an entry dordarex:foo is looked up as assets/dordarex/sounds/foo.ogg.
            String file = sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds").get(0).getAsString().split(":")[1];
            assertNotNull(getClass().getClassLoader().getResource("assets/dordarex/sounds/" + file + ".ogg"), file);
        }
    }

    @Test
    void everyTextureTheCodeNamesExists() throws IOException {
        // Captures any string literal of the form textures/….png, for example
        // textures/ui/moon_face.png, without its quotes, so that it resolves under
        // assets/dordarex/.
        Pattern texture = Pattern.compile("\"(textures/[^\"]+\\.png)\"");
        // The path is relative, so this test needs the working directory to be the project root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = texture.matcher(Files.readString(f));
                while (m.find()) assertNotNull(getClass().getClassLoader().getResource("assets/dordarex/" + m.group(1)), m.group(1));
            }
        }
    }

    @Test
    void theServerHasTheVoidLevel() {
        // The server's lookup of ModDimensions.VOID must give a level, so the dimension has to
        // exist by the time the server has started.
        assertNotNull(game.server.m_129880_(ModDimensions.VOID));
    }

    @Test
    void disguiseAndMultiplayerLinesAreText() {
        // For each key, ModLanguage.get must hand back something other than the key itself.
        for (String key : new String[]{"morph.caught.0", "morph.caught.1", "morph.caught.2", "mp.sync.stalker.0", "mp.sync.stalker.1",
                "mp.sync.stalker.2", "mp.sync.focus.0", "mp.sync.focus.1", "mp.group.0", "mp.group.1", "mp.group.2", "mp.group.3"})
            assertNotEquals(key, ModLanguage.get(key));
        // The death line is used as a format string, so it must carry a placeholder that takes the
        // player's name.
        assertTrue(String.format(ModLanguage.get("mp.sync.death"), "Alex").contains("Alex"));
    }
}
