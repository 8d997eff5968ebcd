// Stand-in for ProtocolLib's ProtocolManager (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

import java.util.Set;

public interface ProtocolManager extends PacketStream {

    Set<PacketListener> getPacketListeners();

    void addPacketListener(PacketListener listener);

    void removePacketListener(PacketListener listener);
}
