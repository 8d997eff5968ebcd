// Stand-in for Bukkit's ItemStack (the Minecraft server API), so the plug-in can run here.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The meta is kept as a private copy: getItemMeta hands out a new copy fitting the current type,
 * and setItemMeta stores one.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /**
     * Null for AIR.
     */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : CraftMetaItem.forType(type, meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : CraftMetaItem.forType(type, itemMeta);
        return true;
    }

    /**
     * The stored meta is never changed in place, so the copy may share it.
     */
    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException impossible) {
            throw new AssertionError(impossible);
        }
    }

    @Override
    public String toString() {
        return type + (meta == null ? "" : meta.toString());
    }
}
