// Stand-in for Bukkit's Enchantment (the Minecraft server API): wind burst and two others.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {

    private static final Map<String, Enchantment> BY_KEY = new HashMap<>();

    static {
        for (String key : new String[] {"wind_burst", "sharpness", "unbreaking"}) {
            NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
            BY_KEY.put(namespacedKey.toString(), new Enchantment(namespacedKey) { });
        }
    }

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    /**
     * Null for a key this server doesn't know.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key.toString());
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
