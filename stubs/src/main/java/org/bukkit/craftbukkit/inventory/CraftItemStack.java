// Stand-in for CraftBukkit's CraftItemStack on a 1.20.5+ server: it carries the custom name into the
// CUSTOM_NAME component and back, and the rest of the item unchanged.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

import org.bukkit.craftbukkit.util.CraftChatMessage;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
        net.minecraft.world.item.ItemStack nmsItem =
                new net.minecraft.world.item.ItemStack(CraftMetaItem.withNameJson(item, null));
        Component name = CraftChatMessage.fromJSONOrNull(CraftMetaItem.nameJson(item));
        if (name != null) {
            nmsItem.set(DataComponents.CUSTOM_NAME, name);
        }
        return nmsItem;
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack nmsItem) {
        Component name = nmsItem.getCustomName();
        return CraftMetaItem.withNameJson(nmsItem.unnamed(), name == null ? null : CraftChatMessage.toJSON(name));
    }
}
