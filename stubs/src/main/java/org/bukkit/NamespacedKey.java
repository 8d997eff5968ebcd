// Stand-in for Bukkit's NamespacedKey (the Minecraft server API), so the plug-in can run here.
package org.bukkit;

public final class NamespacedKey {

    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
