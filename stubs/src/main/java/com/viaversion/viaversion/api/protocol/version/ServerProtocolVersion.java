// Stand-in for ViaVersion's ServerProtocolVersion (the protocol translator of a Minecraft server), so the plug-in can run here.
package com.viaversion.viaversion.api.protocol.version;

public interface ServerProtocolVersion {

    int highestSupportedVersion();
}
