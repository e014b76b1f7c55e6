// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.network;

import net.minecraft.client.Minecraft;

/** A player's link to its client; null where no client plays that player. */
public class Connection {
    public Minecraft client;
}
