// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.eventbus.api;

/**
 * No cancelling or results in this stub, unlike Forge's Event.
 */
public class Event {
}
