// Stand-in for CraftBukkit's CraftMetaEnchantedBook (the Minecraft server's enchanted book meta).
package org.bukkit.craftbukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {

    final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    @Override
    public boolean hasStoredEnchant(Enchantment enchantment) {
        return stored.containsKey(enchantment);
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        return Map.copyOf(stored);
    }

    @Override
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(stored.put(enchantment, level));
    }

    @Override
    public boolean removeStoredEnchant(Enchantment enchantment) {
        return stored.remove(enchantment) != null;
    }

    @Override
    public String toString() {
        return super.toString() + (stored.isEmpty() ? "" : " stored=" + stored);
    }
}
