// Stand-in for CraftBukkit's CraftMetaItem (the Minecraft server's item meta): it keeps the custom
// name as JSON text, as the server keeps a text component.
package org.bukkit.craftbukkit.inventory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {

    private String nameJson;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /**
     * A copy of from (or an empty meta) of the kind that type takes: only an enchanted book's meta
     * stores enchantments.
     */
    public static CraftMetaItem forType(Material type, ItemMeta from) {
        CraftMetaItem meta = type == Material.ENCHANTED_BOOK ? new CraftMetaEnchantedBook() : new CraftMetaItem();
        if (from instanceof CraftMetaItem source) {
            meta.nameJson = source.nameJson;
            meta.enchants.putAll(source.enchants);
            if (meta instanceof CraftMetaEnchantedBook book && source instanceof CraftMetaEnchantedBook sourceBook) {
                book.stored.putAll(sourceBook.stored);
            }
        }
        return meta;
    }

    /**
     * The item's custom name as JSON text, or null.
     */
    public static String nameJson(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta == null ? null : ((CraftMetaItem) meta).nameJson;
    }

    /**
     * A copy of item whose custom name is the JSON text, or none for null.
     */
    public static ItemStack withNameJson(ItemStack item, String json) {
        ItemStack copy = item.clone();
        CraftMetaItem meta = (CraftMetaItem) copy.getItemMeta();
        if (meta != null) {
            meta.nameJson = json;
            copy.setItemMeta(meta);
        }
        return copy;
    }

    @Override
    public boolean hasDisplayName() {
        return nameJson != null;
    }

    /**
     * The name's plain text: its text and the texts of its extra parts.
     */
    @Override
    public String getDisplayName() {
        return nameJson == null ? null : plainText(JsonParser.parseString(nameJson));
    }

    @Override
    public void setDisplayName(String name) {
        JsonObject component = new JsonObject();
        component.addProperty("text", name);
        nameJson = name == null ? null : component.toString();
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public String toString() {
        return (nameJson == null ? "" : " name=" + nameJson) + (enchants.isEmpty() ? "" : " enchants=" + enchants);
    }

    private static String plainText(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        StringBuilder text = new StringBuilder();
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(part -> text.append(plainText(part)));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new String[] {"text", "extra"}) {
                if (object.has(key)) {
                    text.append(plainText(object.get(key)));
                }
            }
        }
        return text.toString();
    }
}
