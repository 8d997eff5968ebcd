// Stand-in for Bukkit's Material (the Minecraft server API): the materials the plug-in and its start use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, BOOK, ENCHANTED_BOOK, DIAMOND_SWORD, DIAMOND_HELMET,
    IRON_ORE, DEEPSLATE_IRON_ORE, GOLD_ORE, DEEPSLATE_GOLD_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
    RAW_IRON, RAW_GOLD, RAW_COPPER;

    /**
     * Null when no material has that name.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
