/*
 * Produces the item a legacy client should be shown. It first drops unsupported enchantments, then
 * strips a version prefix from the custom name. Certain materials with no custom name get an
 * explicit name instead. When nothing applies, the same instance comes back, and the packet
 * adapter depends on that reference check to skip writes.
 */
package ru.pelmevo.ridovlegacy.service;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.pelmevo.ridovlegacy.platform.DisplayNameAccessor;
import ru.pelmevo.ridovlegacy.platform.UnsupportedItemSanitizer;

public final class LegacyItemRewriter {

    private final VersionPrefixSanitizer sanitizer;
    private final DisplayNameAccessor accessor;
    private final UnsupportedItemSanitizer unsupportedItemSanitizer;
    private final LegacyVanillaNameResolver vanillaNameResolver;

    public LegacyItemRewriter(
            VersionPrefixSanitizer sanitizer,
            DisplayNameAccessor accessor,
            UnsupportedItemSanitizer unsupportedItemSanitizer,
            LegacyVanillaNameResolver vanillaNameResolver
    ) {
        this.sanitizer = sanitizer;
        this.accessor = accessor;
        this.unsupportedItemSanitizer = unsupportedItemSanitizer;
        this.vanillaNameResolver = vanillaNameResolver;
    }

    public ItemStack rewrite(ItemStack itemStack) {
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            return itemStack;
        }

        // If the sanitizer changed the item, the whole rewrite runs again on the result so the
        // name steps see the cleaned item. With the modern sanitizer, the second pass finds
        // nothing to remove and returns its input, so the recursion stops after one level.
        ItemStack sanitizedUnsupported = unsupportedItemSanitizer.sanitize(itemStack);
        if (sanitizedUnsupported != itemStack) {
            return rewrite(sanitizedUnsupported);
        }

        // The JSON path comes first. Any non-null JSON name ends the method here, whether or not
        // it changed, so the meta path below never runs for it.
        String displayNameJson = accessor.readRawDisplayNameJson(itemStack);
        if (displayNameJson != null) {
            String sanitizedJson = sanitizer.sanitizeJsonComponent(displayNameJson);
            if (!displayNameJson.equals(sanitizedJson)) {
                return accessor.writeRawDisplayNameJson(itemStack, sanitizedJson);
            }
            return itemStack;
        }

        // This is reached when the accessor gives null, either for no custom name or for a
        // reflective failure. The string display name is then checked through the meta, and any
        // change is made on a clone.
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            String displayName = meta.getDisplayName();
            String sanitizedName = sanitizer.stripLegacyPrefix(displayName);
            if (displayName.equals(sanitizedName)) {
                return itemStack;
            }

            ItemStack clone = itemStack.clone();
            ItemMeta clonedMeta = clone.getItemMeta();
            if (clonedMeta == null) {
                return itemStack;
            }
            clonedMeta.setDisplayName(sanitizedName);
            clone.setItemMeta(clonedMeta);
            return clone;
        }

        // Only items with no name on either path get a resolver name, wrapped as a single JSON
        // text object and written through the accessor.
        String vanillaName = vanillaNameResolver.resolve(itemStack.getType());
        if (vanillaName == null) {
            return itemStack;
        }

        String explicitNameJson = "{\"text\":\"" + vanillaName + "\"}";
        return accessor.writeRawDisplayNameJson(itemStack, explicitNameJson);
    }
}
