// Stand-in for ProtocolLib's PacketStream (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public interface PacketStream {

    void sendServerPacket(Player receiver, PacketContainer packet);
}
