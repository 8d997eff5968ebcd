// Stand-in for Bukkit's EnchantmentStorageMeta (the Minecraft server API), so the plug-in can run here.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {

    boolean hasStoredEnchant(Enchantment enchantment);

    Map<Enchantment, Integer> getStoredEnchants();

    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeStoredEnchant(Enchantment enchantment);
}
