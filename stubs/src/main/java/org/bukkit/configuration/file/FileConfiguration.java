// Stand-in for Bukkit's FileConfiguration (the Minecraft server API): top-level keys only.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public abstract class FileConfiguration {

    protected final Map<String, Object> values = new HashMap<>();

    /**
     * The default when the key is missing or its value is not a boolean.
     */
    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean value ? value : def;
    }
}
