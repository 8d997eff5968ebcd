// Stand-in for ProtocolLib's ProtocolLibrary (the packet library of a Minecraft server), so the plug-in can run here.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {

    /**
     * The manager of the server's ProtocolLib stand-in.
     */
    public static ProtocolManager getProtocolManager() {
        return (ProtocolManager) Bukkit.getPluginManager().getPlugin("ProtocolLib");
    }
}
