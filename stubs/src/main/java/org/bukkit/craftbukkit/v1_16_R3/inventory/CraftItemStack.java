// Stand-in for CraftBukkit's CraftItemStack on a 1.16.5 server: it carries the custom name into the
// item's NBT at display.Name and back, and the rest of the item unchanged.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.ItemStack;
import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.craftbukkit.inventory.CraftMetaItem;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
        ItemStack nmsItem = new ItemStack(CraftMetaItem.withNameJson(item, null));
        String name = CraftMetaItem.nameJson(item);
        if (name != null) {
            NBTTagCompound display = new NBTTagCompound();
            display.setString("Name", name);
            NBTTagCompound tag = new NBTTagCompound();
            tag.set("display", display);
            nmsItem.setTag(tag);
        }
        return nmsItem;
    }

    public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack nmsItem) {
        String name = nmsItem.getTag() == null ? "" : nmsItem.getTag().getCompound("display").getString("Name");
        return CraftMetaItem.withNameJson(nmsItem.unnamed(), name.isEmpty() ? null : name);
    }
}
