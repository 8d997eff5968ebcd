// Stand-in for a joined Minecraft player (CraftBukkit's CraftPlayer): it keeps the packets it receives.
package org.bukkit.craftbukkit.entity;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    private final Server server;
    private final String name;
    private final int protocol;
    private final UUID uniqueId = UUID.randomUUID();
    private final List<PacketContainer> received = new ArrayList<>();

    public CraftPlayer(Server server, String name, int protocol) {
        this.server = server;
        this.name = name;
        this.protocol = protocol;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public int protocol() {
        return protocol;
    }

    public List<PacketContainer> received() {
        return received;
    }
}
