// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * FML's part: reads META-INF/mods.toml, constructs the @Mod class of each modId, registers its
 * @Mod.EventBusSubscriber classes for the running side, fills the registries and, on a client, fires
 * the client setup. Once per JVM, as in the game.
 */
public class ModLoader {
    private static boolean loaded;

    public static synchronized void load(Path gameDir, Dist dist) throws IOException, ReflectiveOperationException {
        if (loaded) return;
        loaded = true;
        Language.load("minecraft");
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        Config mods;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            mods = new TomlParser().parse(reader);
        }
        List<Class<?>> classes = classesBeside(toml);
        for (Config mod : mods.<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            IEventBus modBus = new EventBus();
            new FMLJavaModLoadingContext(modBus);
            ModLoadingContext.get().gameDir = gameDir;
            ModLoadingContext.get().activeModId = modId;
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) type.getDeclaredConstructor().newInstance();
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Forge takes an absent modid as the scanning mod's own, but here it must equal
                // modId, so the empty default matches no mod.
                if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            // Registries are filled for each mod right after it is constructed, and no common
            // setup event is fired, unlike FML, which fires common setup and posts registration
            // only after all mods are built.
            ForgeRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
            if (dist == Dist.CLIENT) modBus.post(new FMLClientSetupEvent());
            Language.load(modId);
        }
    }

    /** The classes of the folder or jar that holds the mods.toml, loaded but not initialised. */
    private static List<Class<?>> classesBeside(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // opened by an earlier look
                }
            }
            Path root = Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(f -> f.toString().endsWith(".class")).<Class<?>>map(f -> {
                    String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                    try {
                        return Class.forName(name, false, ModLoader.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }).toList();
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
