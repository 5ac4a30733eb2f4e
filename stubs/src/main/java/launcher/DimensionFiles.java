// Stand-in host: finds the dimensions that data packs on the classpath add
// (data/<ns>/dimension/<name>.json and the dimension type each one names).
package launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class DimensionFiles {
    public record Dimension(ResourceLocation id, int minY, int height, boolean hasSkyLight, ResourceLocation biome) {}

    private DimensionFiles() {}

    public static List<Dimension> find() {
        List<Dimension> out = new ArrayList<>();
        for (String file : listDimensionFiles()) {
            {
                String[] parts = file.split("/");
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].replace(".json", ""));
                JsonObject dim = read(file);
                if (dim == null) continue;
                ResourceLocation type = new ResourceLocation(dim.get("type").getAsString());
                JsonObject typeJson = read("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
                // A type missing min_y or height gets 0 or 256 here; the game's dimension type
                // codec requires both and fails to load without them.
                int minY = typeJson != null && typeJson.has("min_y") ? typeJson.get("min_y").getAsInt() : 0;
                int height = typeJson != null && typeJson.has("height") ? typeJson.get("height").getAsInt() : 256;
                boolean sky = typeJson != null && typeJson.has("has_skylight") && typeJson.get("has_skylight").getAsBoolean();
                ResourceLocation biome = new ResourceLocation("minecraft", "plains");
                JsonObject generator = dim.getAsJsonObject("generator");
                // Reads one biome field and falls back to plains, whereas a biome source in the
                // game may supply many biomes.
                JsonObject source = generator.has("settings") ? generator.getAsJsonObject("settings") : generator.getAsJsonObject("biome_source");
                if (source != null && source.has("biome")) biome = new ResourceLocation(source.get("biome").getAsString());
                out.add(new Dimension(id, minY, height, sky, biome));
            }
        }
        return out;
    }

    /** data/<ns>/dimension/<name>.json files in every classpath root (directories and jars). */
    private static List<String> listDimensionFiles() {
        List<String> out = new ArrayList<>();
        try {
            // Searches only classpath roots; the game also loads data packs from the world's
            // datapacks folder.
            var roots = DimensionFiles.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path data = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(data, 3)) {
                        files.map(p -> "data/" + data.relativize(p).toString().replace('\\', '/'))
                             .filter(p -> p.matches("data/[^/]+/dimension/[^/]+\\.json")).sorted().forEach(out::add);
                    }
                } else if (url.getProtocol().equals("jar")) {
                    String jarPath = url.getPath().substring("file:".length(), url.getPath().indexOf("!/"));
                    try (JarFile jar = new JarFile(jarPath)) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.matches("data/[^/]+/dimension/[^/]+\\.json")).sorted().forEach(out::add);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException ignored) {}
        return out;
    }

    private static JsonObject read(String resource) {
        URL url = DimensionFiles.class.getClassLoader().getResource(resource);
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
