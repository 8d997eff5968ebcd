// Stand-in for ViaVersion's ViaAPI (the protocol translator of a Minecraft server), so the plug-in can run here.
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.protocol.version.ServerProtocolVersion;

import java.util.UUID;

public interface ViaAPI<T> {

    /**
     * -1 for a player ViaVersion doesn't know.
     */
    int getPlayerVersion(UUID uuid);

    ServerProtocolVersion getServerVersion();
}
