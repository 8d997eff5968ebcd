/*
 * Removes the wind_burst enchantment from an item, both as an applied enchantment and as a stored
 * one on books. The removal happens on a clone. When nothing was removed, the original instance is
 * returned, so callers detect a change by reference. The enchantment is looked up once; if the
 * server does not know it, every item passes through unchanged.
 */
package ru.pelmevo.ridovlegacy.platform.modern;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import ru.pelmevo.ridovlegacy.platform.UnsupportedItemSanitizer;

public final class ModernUnsupportedItemSanitizer implements UnsupportedItemSanitizer {

    private static final Enchantment WIND_BURST = Enchantment.getByKey(NamespacedKey.minecraft("wind_burst"));

    @Override
    public ItemStack sanitize(ItemStack itemStack) {
        if (WIND_BURST == null || itemStack.getItemMeta() == null) {
            return itemStack;
        }

        // The meta is edited on a clone so the caller's item stays as it was.
        ItemStack sanitized = itemStack.clone();
        ItemMeta meta = sanitized.getItemMeta();
        if (meta == null) {
            return itemStack;
        }

        boolean changed = false;
        if (meta.hasEnchant(WIND_BURST)) {
            meta.removeEnchant(WIND_BURST);
            changed = true;
        }

        if (meta instanceof EnchantmentStorageMeta storageMeta && storageMeta.hasStoredEnchant(WIND_BURST)) {
            storageMeta.removeStoredEnchant(WIND_BURST);
            changed = true;
        }

        if (!changed) {
            return itemStack;
        }

        // An enchanted book left with no stored enchantments becomes a plain book. The meta is
        // fetched again after the type change so the meta saved below belongs to the new type. If
        // that meta is null, a new one-item book is returned instead.
        if (sanitized.getType() == Material.ENCHANTED_BOOK
                && meta instanceof EnchantmentStorageMeta storageMeta
                && storageMeta.getStoredEnchants().isEmpty()) {
            sanitized.setType(Material.BOOK);
            meta = sanitized.getItemMeta();
            if (meta == null) {
                return new ItemStack(Material.BOOK);
            }
        }

        sanitized.setItemMeta(meta);
        return sanitized;
    }
}
