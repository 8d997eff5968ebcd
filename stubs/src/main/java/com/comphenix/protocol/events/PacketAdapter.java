// Stand-in for ProtocolLib's PacketAdapter (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {

    protected Plugin plugin;
    private final ListeningWhitelist sendingWhitelist;

    /**
     * The listener sees the given server packet types. The stand-in has one listener at a time
     * per packet, so the priority orders nothing.
     */
    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
        this.sendingWhitelist = new ListeningWhitelist(Set.of(types));
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public ListeningWhitelist getSendingWhitelist() {
        return sendingWhitelist;
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }
}
