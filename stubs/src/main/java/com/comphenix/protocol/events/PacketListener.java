// Stand-in for ProtocolLib's PacketListener (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

public interface PacketListener {

    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    ListeningWhitelist getSendingWhitelist();

    Plugin getPlugin();
}
