// Stand-in for the Minecraft server's start: it starts the stand-in server with a plug-in jar, sends an
// older and a current client one packet of each item kind and prints what each received.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public final class Main {

    private Main() {
    }

    /**
     * Arguments: the plug-in jar, then legacy for the 1.16.5 server instead of the 1.21.4 one.
     * The current directory is the server's folder.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        boolean legacy = args.length > 1 && args[1].equals("legacy");
        CraftServer server = CraftServer.start(new File("."), legacy);
        server.enableStandIns("ProtocolLib", "ViaVersion", "ViaBackwards");
        Plugin plugin = server.getPluginManager().enablePlugin(new File(args[0]));

        ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
        CraftPlayer older = server.join("OlderClient", legacy ? 340 : 763);
        CraftPlayer current = server.join("CurrentClient", server.protocol());
        // As a server sends an entity's equipment to every player near it, both get the same packet.
        PacketContainer equipment = equipmentPacket();
        for (CraftPlayer player : List.of(older, current)) {
            for (PacketContainer packet : samplePackets(equipment)) {
                protocolManager.sendServerPacket(player, packet);
            }
            System.out.println(player.getName() + " (protocol " + player.protocol() + ") received:");
            player.received().forEach(packet -> System.out.println("  " + packet));
        }

        server.getPluginManager().disablePlugin(plugin);
        System.out.println("Packet listeners left after disabling " + plugin.getName() + ": "
                + protocolManager.getPacketListeners().size());
    }

    public static ItemStack named(Material type, String name) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Each enchantment at level 1, stored when the item is an enchanted book.
     */
    public static ItemStack enchanted(Material type, String... keys) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        for (String key : keys) {
            Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(key));
            if (meta instanceof EnchantmentStorageMeta book) {
                book.addStoredEnchant(enchantment, 1, true);
            } else {
                meta.addEnchant(enchantment, 1, true);
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    private static List<PacketContainer> samplePackets(PacketContainer equipment) {
        PacketContainer setSlot = new PacketContainer(PacketType.Play.Server.SET_SLOT);
        setSlot.getItemModifier().write(0, named(Material.DIAMOND_SWORD, "1.20.4 Меч рыцаря"));

        PacketContainer windowItems = new PacketContainer(PacketType.Play.Server.WINDOW_ITEMS);
        windowItems.getItemListModifier().write(0, List.of(
                new ItemStack(Material.IRON_ORE),
                new ItemStack(Material.RAW_GOLD),
                enchanted(Material.ENCHANTED_BOOK, "wind_burst"),
                enchanted(Material.DIAMOND_SWORD, "wind_burst", "sharpness")));
        windowItems.getItemModifier().write(0, new ItemStack(Material.AIR));
        return List.of(setSlot, windowItems, equipment);
    }

    private static PacketContainer equipmentPacket() {
        PacketContainer equipment = new PacketContainer(PacketType.Play.Server.ENTITY_EQUIPMENT);
        equipment.getSlotStackPairLists().write(0, List.of(
                new Pair<>(EnumWrappers.ItemSlot.MAINHAND, enchanted(Material.DIAMOND_SWORD, "wind_burst", "sharpness")),
                new Pair<>(EnumWrappers.ItemSlot.HEAD, named(Material.DIAMOND_HELMET, "1.21 Шлем"))));
        return equipment;
    }
}
