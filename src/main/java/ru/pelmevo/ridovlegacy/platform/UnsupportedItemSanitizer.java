/*
 * Returns the stack to use in place of the given one; an implementation may return the same
 * instance.
 */
package ru.pelmevo.ridovlegacy.platform;

import org.bukkit.inventory.ItemStack;

public interface UnsupportedItemSanitizer {

    ItemStack sanitize(ItemStack itemStack);
}
