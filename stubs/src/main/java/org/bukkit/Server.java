// Stand-in for Bukkit's Server (the Minecraft server API), so the plug-in can run here.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    Logger getLogger();
}
