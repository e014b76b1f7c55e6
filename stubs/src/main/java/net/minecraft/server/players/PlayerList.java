// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** A player joins at spawn in the overworld. */
    public ServerPlayer placeNewPlayer() {
        // Fixed spot here; Minecraft uses the world spawn.
        ServerPlayer player = new ServerPlayer(server, server.m_129783_());
        player.moveTo(0.5, 64, 0.5, 0, 0);
        players.add(player);
        return player;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
