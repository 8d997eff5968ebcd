// Stand-in for Bukkit's Player (the Minecraft server API), so the plug-in can run here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Server;

public interface Player {

    UUID getUniqueId();

    String getName();

    Server getServer();
}
