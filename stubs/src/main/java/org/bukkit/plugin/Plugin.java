// Stand-in for Bukkit's Plugin (the Minecraft server API), so the plug-in can run here.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
