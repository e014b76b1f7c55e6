// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Keeps the server that started last. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static void serverStarting(MinecraftServer server) {
        currentServer = server;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
