// Stand-in for ProtocolLib's PacketEvent (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.EventObject;

import org.bukkit.entity.Player;

public class PacketEvent extends EventObject {

    private transient PacketContainer packet;
    private final transient Player player;

    private PacketEvent(Object source, PacketContainer packet, Player player) {
        super(source);
        this.packet = packet;
        this.player = player;
    }

    public static PacketEvent fromServer(Object source, PacketContainer packet, Player recipient) {
        return new PacketEvent(source, packet, recipient);
    }

    public PacketContainer getPacket() {
        return packet;
    }

    /**
     * What the player receives instead of the packet that was sent.
     */
    public void setPacket(PacketContainer packet) {
        this.packet = packet;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }

    public Player getPlayer() {
        return player;
    }
}
