// Stand-in for ProtocolLib's PacketContainer (the packet library of a Minecraft server): the item fields
// of SET_SLOT (an item), WINDOW_ITEMS (an item list and the carried item) and ENTITY_EQUIPMENT (slot/item pairs).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.inventory.ItemStack;

public class PacketContainer {

    private final PacketType type;
    private final StructureModifier<ItemStack> items;
    private final StructureModifier<List<ItemStack>> itemLists;
    private final StructureModifier<List<Pair<EnumWrappers.ItemSlot, ItemStack>>> slotStackPairLists;

    public PacketContainer(PacketType type) {
        this(type,
                new StructureModifier<>(type == PacketType.Play.Server.ENTITY_EQUIPMENT ? 0 : 1),
                new StructureModifier<>(type == PacketType.Play.Server.WINDOW_ITEMS ? 1 : 0),
                new StructureModifier<>(type == PacketType.Play.Server.ENTITY_EQUIPMENT ? 1 : 0));
    }

    private PacketContainer(
            PacketType type,
            StructureModifier<ItemStack> items,
            StructureModifier<List<ItemStack>> itemLists,
            StructureModifier<List<Pair<EnumWrappers.ItemSlot, ItemStack>>> slotStackPairLists
    ) {
        this.type = type;
        this.items = items;
        this.itemLists = itemLists;
        this.slotStackPairLists = slotStackPairLists;
    }

    /**
     * A new packet whose fields hold the same values, so writing a field of one leaves the other as it was.
     */
    public PacketContainer shallowClone() {
        return new PacketContainer(type, items.copy(), itemLists.copy(), slotStackPairLists.copy());
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return items;
    }

    public StructureModifier<List<ItemStack>> getItemListModifier() {
        return itemLists;
    }

    public StructureModifier<List<Pair<EnumWrappers.ItemSlot, ItemStack>>> getSlotStackPairLists() {
        return slotStackPairLists;
    }

    @Override
    public String toString() {
        return Stream.of(itemLists, items, slotStackPairLists)
                .filter(modifier -> modifier.size() > 0)
                .map(Object::toString)
                .collect(Collectors.joining(" ", type + " ", ""));
    }
}
