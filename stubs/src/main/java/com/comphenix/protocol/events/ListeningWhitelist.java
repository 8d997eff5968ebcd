// Stand-in for ProtocolLib's ListeningWhitelist (the packet library of a Minecraft server): the packet types a listener sees.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

public class ListeningWhitelist {

    private final Set<PacketType> types;

    public ListeningWhitelist(Set<PacketType> types) {
        this.types = types;
    }

    public Set<PacketType> getTypes() {
        return types;
    }
}
