/*
 * Version-specific access to an item's display name, stored as raw text; writing returns a stack
 * the caller must use in place of the input.
 */
package ru.pelmevo.ridovlegacy.platform;

import org.bukkit.inventory.ItemStack;

public interface DisplayNameAccessor {

    String readRawDisplayNameJson(ItemStack itemStack);

    ItemStack writeRawDisplayNameJson(ItemStack itemStack, String rawJson);
}
