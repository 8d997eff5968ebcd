/*
 * Returns every item stack unchanged, as the same instance, which is what the legacy strategy set
 * uses for sanitizing.
 */
package ru.pelmevo.ridovlegacy.platform.legacy;

import org.bukkit.inventory.ItemStack;

import ru.pelmevo.ridovlegacy.platform.UnsupportedItemSanitizer;

public final class LegacyUnsupportedItemSanitizer implements UnsupportedItemSanitizer {

    @Override
    public ItemStack sanitize(ItemStack itemStack) {
        return itemStack;
    }
}
