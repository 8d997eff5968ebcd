// Stand-in for the Minecraft 1.16.5 server (CraftBukkit's versioned CraftServer), sharing the 1.21.4 stand-in's host code.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {

    public CraftServer(File folder) {
        super(folder, 754);
    }
}
