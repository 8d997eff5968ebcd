// Stand-in for ProtocolLib's ListenerPriority (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
