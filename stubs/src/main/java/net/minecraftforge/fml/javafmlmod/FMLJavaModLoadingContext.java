// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The mod being constructed, with its mod event bus. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
        current = this;
    }

    public static FMLJavaModLoadingContext get() {
        // The context built last, for any thread; Forge ties it to the mod being loaded.
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
