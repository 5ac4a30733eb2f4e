// Stand-in host: loads the mod as Forge does for the client dist: constructs the @Mod class,
// registers each @Mod.EventBusSubscriber class on the bus it names, then fires the loading events.
package launcher;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public static final String MOD_PACKAGE = "com.dordarex";

    private ModLoader() {}

    public static void load(Minecraft minecraft) {
        EventBus modBus = FMLJavaModLoadingContext.modBus();
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                try {
                    c.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // A failed constructor stops loading at once here, while Forge gathers such
                    // failures and reports them together as a loading error.
                    throw new IllegalStateException("Failed to construct mod " + c.getName(), e);
                }
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ORDER) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runWork();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runWork();
            modBus.post(new RegisterKeyMappingsEvent());
            EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            modBus.post(layers);
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(renderers);
            minecraft.m_91290_().build(renderers.renderers(), layers.layers());
        }
    }

    /** Every class of the mod's package, from the directory or jar that holds the mod's META-INF/mods.toml. */
    static List<Class<?>> modClasses() {
        List<Class<?>> out = new ArrayList<>();
        String prefix = MOD_PACKAGE.replace('.', '/') + "/";
        try {
            // Classes are found by listing the class files next to META-INF/mods.toml and loading
            // each by name, unlike Forge, which reads the annotations from its own scan of the mod
            // file.
            String url = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toString();
            Path root = url.startsWith("jar:")
                    ? Path.of(new java.net.URI(url.substring(4, url.indexOf("!/"))))
                    : Path.of(new java.net.URI(url.substring(0, url.length() - "META-INF/mods.toml".length())));
            List<String> names = new ArrayList<>();
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix) && n.endsWith(".class")).forEach(names::add);
                }
            }
            // Mods are constructed and subscribers registered in class-name order here.
            names.sort(null);
            for (String n : names) out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        } catch (IOException | URISyntaxException | ClassNotFoundException | NullPointerException e) {
            throw new IllegalStateException("Cannot list the mod's classes", e);
        }
        return out;
    }
}
