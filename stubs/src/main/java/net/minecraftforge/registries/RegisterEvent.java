// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus once for each registry, in the order of ForgeRegistries.ALL. */
public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    /**
     * No register helpers or getRegistryKey in this stub, unlike Forge's RegisterEvent.
     */
    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ForgeRegistry<?> getRegistry() {
        return registry;
    }
}
