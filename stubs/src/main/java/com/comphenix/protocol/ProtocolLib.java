// Stand-in for the ProtocolLib plug-in and its ProtocolManager: listeners see each packet sent to a
// player before the player receives it.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ProtocolLib extends JavaPlugin implements ProtocolManager {

    private final Set<PacketListener> listeners = new LinkedHashSet<>();

    @Override
    public Set<PacketListener> getPacketListeners() {
        return Set.copyOf(listeners);
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike ProtocolLib, which writes to the client's connection, this stub calls listeners in
     * added order, not by priority, and stores the result in received().
     */
    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = PacketEvent.fromServer(this, packet, receiver);
        for (PacketListener listener : List.copyOf(listeners)) {
            if (listener.getSendingWhitelist().getTypes().contains(packet.getType())) {
                listener.onPacketSending(event);
            }
        }
        ((CraftPlayer) receiver).received().add(event.getPacket());
    }
}
