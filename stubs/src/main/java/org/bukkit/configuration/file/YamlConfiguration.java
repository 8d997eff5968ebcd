// Stand-in for Bukkit's YamlConfiguration (the Minecraft server API), read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * A file that can't be read gives an empty configuration, as on a server.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            if (new Yaml().load(reader) instanceof Map<?, ?> root) {
                root.forEach((key, value) -> configuration.values.put(String.valueOf(key), value));
            }
        } catch (IOException unreadable) {
            // Left empty, so every key takes its default.
        }
        return configuration;
    }
}
