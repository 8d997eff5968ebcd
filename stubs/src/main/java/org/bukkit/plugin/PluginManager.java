// Stand-in for Bukkit's PluginManager (the Minecraft server API), so the plug-in can run here.
package org.bukkit.plugin;

public interface PluginManager {

    /**
     * Null when no plug-in of that name is loaded.
     */
    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    void disablePlugin(Plugin plugin);
}
