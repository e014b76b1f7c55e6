// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** A player's link to its client (null where no client plays that player), and what reached the client. */
public class Connection {
    public Minecraft client;
    private final List<Runnable> received = new ArrayList<>();

    public void receive(Runnable handling) {
        received.add(handling);
    }

    /** The client handles what has arrived since, at its tick. */
    public void handleReceived() {
        List<Runnable> arrived = List.copyOf(received);
        received.clear();
        arrived.forEach(Runnable::run);
    }
}
