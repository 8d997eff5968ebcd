/*
 * Holds a fixed table of display names for ore and raw-metal materials. resolve returns null for
 * every other material. Each raw metal is given the same name string as its ore. Materials are
 * matched by name, so entries the running server does not know are skipped instead of failing
 * construction.
 */
package ru.pelmevo.ridovlegacy.service;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public final class LegacyVanillaNameResolver {

    private final Map<Material, String> overrides = new EnumMap<>(Material.class);

    public LegacyVanillaNameResolver() {
        register("IRON_ORE", "Железная руда");
        register("DEEPSLATE_IRON_ORE", "Глубинная железная руда");
        register("GOLD_ORE", "Золотая руда");
        register("DEEPSLATE_GOLD_ORE", "Глубинная золотая руда");
        register("COPPER_ORE", "Медная руда");
        register("DEEPSLATE_COPPER_ORE", "Глубинная медная руда");
        register("RAW_IRON", "Железная руда");
        register("RAW_GOLD", "Золотая руда");
        register("RAW_COPPER", "Медная руда");
    }

    public String resolve(Material material) {
        return overrides.get(material);
    }

    private void register(String materialName, String displayName) {
        Material material = Material.matchMaterial(materialName);
        if (material != null) {
            overrides.put(material, displayName);
        }
    }
}
