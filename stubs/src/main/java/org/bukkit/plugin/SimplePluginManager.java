// Stand-in for Bukkit's SimplePluginManager (the Minecraft server's plug-in loader), so the plug-in can run here.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class SimplePluginManager implements PluginManager {

    private final File pluginsFolder;
    private final Logger serverLogger;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public SimplePluginManager(File pluginsFolder, Logger serverLogger) {
        this.pluginsFolder = pluginsFolder;
        this.serverLogger = serverLogger;
    }

    /**
     * Loads the plug-in that a jar or class folder describes in its plugin.yml, and enables it.
     */
    public JavaPlugin enablePlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Class<?> main = loader.loadClass((String) description.get("main"));
        return enable((String) description.get("name"), (JavaPlugin) main.getConstructor().newInstance());
    }

    /**
     * Gives the plug-in its name, data folder plugins/name/ and logger, then enables it.
     */
    public JavaPlugin enable(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
        plugin.init(name, new File(pluginsFolder, name), serverLogger);
        plugin.setEnabled(true);
        return plugin;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
