// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * No enqueueWork in this stub, which Forge's setup events offer.
 */
public class FMLClientSetupEvent extends Event {
}
