// Stand-in for the ViaVersion plug-in and its API: the server's protocol and each joined player's client protocol.
package com.viaversion.viaversion;

import com.viaversion.viaversion.api.ViaAPI;
import com.viaversion.viaversion.api.protocol.version.ServerProtocolVersion;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ViaVersionPlugin extends JavaPlugin implements ViaAPI<Player> {

    @Override
    public int getPlayerVersion(UUID uuid) {
        // Gives the protocol set when the stub server joined the player, not one ViaVersion reads
        // from the client's handshake.
        CraftPlayer player = server().getPlayer(uuid);
        return player == null ? -1 : player.protocol();
    }

    @Override
    public ServerProtocolVersion getServerVersion() {
        return server()::protocol;
    }

    private static CraftServer server() {
        return (CraftServer) Bukkit.getServer();
    }
}
