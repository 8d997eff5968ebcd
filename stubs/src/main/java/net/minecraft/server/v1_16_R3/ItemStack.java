// Stand-in for Minecraft 1.16.5's item stack: its NBT tag.
package net.minecraft.server.v1_16_R3;

public final class ItemStack {

    private final org.bukkit.inventory.ItemStack unnamed;
    private NBTTagCompound tag;

    /**
     * unnamed carries the rest of the item: its type and enchantments. CraftItemStack copies it on
     * the way in and out, so this item never hands out or keeps a stack that someone else changes.
     */
    public ItemStack(org.bukkit.inventory.ItemStack unnamed) {
        this.unnamed = unnamed;
    }

    public org.bukkit.inventory.ItemStack unnamed() {
        return unnamed;
    }

    /**
     * Null when the item has no tag.
     */
    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
