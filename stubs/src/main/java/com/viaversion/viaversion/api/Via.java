// Stand-in for ViaVersion's Via (the protocol translator of a Minecraft server), so the plug-in can run here.
package com.viaversion.viaversion.api;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class Via {

    private Via() {
    }

    /**
     * The API of the server's ViaVersion stand-in; throws while ViaVersion is not enabled.
     */
    public static ViaAPI<?> getAPI() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("ViaVersion");
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalArgumentException("ViaVersion is not enabled");
        }
        return (ViaAPI<?>) plugin;
    }
}
