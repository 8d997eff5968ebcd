// Stand-in for Minecraft 1.20.5+'s item stack: its data components, the custom name among them.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

public final class ItemStack {

    private final org.bukkit.inventory.ItemStack unnamed;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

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

    public Component getCustomName() {
        return (Component) components.get(DataComponents.CUSTOM_NAME);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }
}
