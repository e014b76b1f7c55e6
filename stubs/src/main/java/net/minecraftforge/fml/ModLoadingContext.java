// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    Path gameDir;
    String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Reads config/<modid>-<type>.toml, written with the defaults where absent. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Loads at once in this stub; Forge loads it at a later loading stage.
        spec.load(gameDir.resolve("config").resolve(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
