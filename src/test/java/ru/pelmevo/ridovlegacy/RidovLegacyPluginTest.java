/*
 * Runs the plug-in end to end against the server classes under stubs: start builds a server in a
 * fresh folder, records its log messages, optionally writes config.yml, enables the named
 * dependencies and then the plug-in compiled into target/classes. Packet tests build a SET_SLOT,
 * WINDOW_ITEMS or ENTITY_EQUIPMENT packet and pass it to send, which returns what the player
 * recorded after the registered listener ran. The join protocol picks the path: 769 matches the
 * server here and is left alone, while 763 and 340 are older clients whose item names get
 * rewritten. start must come first in each test, because send finds ProtocolLib through the server
 * start created.
 */
package ru.pelmevo.ridovlegacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.ItemSlot;
import com.comphenix.protocol.wrappers.Pair;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.pelmevo.ridovlegacy.config.LegacyItemsConfig;

/**
 * Each job of the plug-in, loaded from target/classes by the stand-in server as a server loads it.
 */
class RidovLegacyPluginTest {

    /**
     * The three dependency names start can enable; the missing-dependency test removes one of them
     * from a copy, never from this array.
     */
    private static final String[] ALL = {"ProtocolLib", "ViaVersion", "ViaBackwards"};
    /**
     * A sword's name JSON before and after the plug-in drops the leading version and its space,
     * 1.20.4 here.
     */
    private static final String PREFIXED = "{\"text\":\"1.20.4 Sword\"}";
    private static final String STRIPPED = "{\"text\":\"Sword\"}";

    /**
     * JUnit gives each test its own empty folder, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    File folder;

    /**
     * Filled by the handler added in start; tests match whole message strings, the [RidovLegacy]
     * prefix included.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Set by start and replaced on each call, so the loop in the missing-dependency test always
     * works on the newest server.
     */
    private CraftServer server;

    @Test
    void enableWritesTheBundledConfigAndRegistersTheListener() throws Exception {
        // A null config writes nothing, so the plug-in must create config.yml itself, and the next
        // lines compare it byte for byte with the bundled file.
        Plugin plugin = start(false, null, ALL);

        assertTrue(plugin.isEnabled());
        assertTrue(log.contains("[RidovLegacy] RidovLegacy включен. Активирован адаптер: modern-1.20.5+."));
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(configFile()));
        // Exactly one listener means the plug-in registers one adapter for all three item packets.
        assertEquals(1, ProtocolLibrary.getProtocolManager().getPacketListeners().size());
    }

    @Test
    void enabledFalseKeepsTheConfigAndRegistersNothing() throws Exception {
        // The file is written before enabling; the plug-in stays enabled but idle, and it must not
        // overwrite this file with the bundled defaults.
        Plugin plugin = start(false, "enabled: false\n", ALL);

        assertTrue(plugin.isEnabled());
        assertTrue(log.contains("[RidovLegacy] RidovLegacy отключен в config.yml."));
        assertEquals("enabled: false\n", Files.readString(configFile()));
        assertTrue(ProtocolLibrary.getProtocolManager().getPacketListeners().isEmpty());
    }

    @Test
    void eachMissingDependencyDisablesThePluginWithItsOwnMessage() throws Exception {
        Map<String, String> messages = Map.of(
                "ProtocolLib", "ProtocolLib не найден. RidovLegacy требует установленный ProtocolLib.",
                "ViaBackwards", "ViaBackwards не найден. RidovLegacy работает только для игроков через ViaBackwards.",
                "ViaVersion", "ViaVersion не найден. RidovLegacy не может определить версию клиента.");
        // Map.of gives no fixed order, which is harmless because each round starts a new server
        // and clears the log first.
        for (Map.Entry<String, String> missing : messages.entrySet()) {
            // Clearing drops the previous round's messages, so each message check can only pass on
            // this round's output.
            log.clear();
            List<String> present = new ArrayList<>(List.of(ALL));
            present.remove(missing.getKey());

            Plugin plugin = start(false, null, present.toArray(String[]::new));

            assertFalse(plugin.isEnabled(), missing.getKey());
            assertTrue(log.contains("[RidovLegacy] " + missing.getValue()), missing.getKey());
            ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
            // When ProtocolLib itself is the missing one, ProtocolLibrary's lookup by plug-in name
            // finds nothing and returns null.
            assertTrue(protocolManager == null || protocolManager.getPacketListeners().isEmpty());
        }
    }

    @Test
    void missingConfigKeysTakeTheirDefaults() {
        // An empty YAML has every key missing, so all three values below are the defaults.
        LegacyItemsConfig config = LegacyItemsConfig.from(new YamlConfiguration());

        assertTrue(config.enabled());
        assertFalse(config.debug());
        assertTrue(config.stripVersionPrefix());
    }

    @Test
    void disableRemovesTheListener() throws Exception {
        Plugin plugin = start(false, null, ALL);

        // Disabling must unregister the adapter that enabling added, or it would keep rewriting
        // packets.
        server.getPluginManager().disablePlugin(plugin);

        assertTrue(ProtocolLibrary.getProtocolManager().getPacketListeners().isEmpty());
    }

    @Test
    void olderClientGetsTheVersionPrefixStrippedAndDebugLogsIt() throws Exception {
        start(false, "debug: true\n", ALL);

        // 763 is below the server's 769, so with debug on the plug-in logs the detection line
        // checked below.
        ItemStack received = send(server.join("Older", 763), setSlot(named(PREFIXED))).getItemModifier().read(0);

        assertEquals(STRIPPED, CraftMetaItem.nameJson(received));
        assertTrue(log.contains("[RidovLegacy] Legacy client detected: Older protocol=763, serverProtocol=769"));
    }

    @Test
    void currentAndUnknownClientsGetTheItemUntouched() throws Exception {
        start(false, null, ALL);
        ItemStack item = named(PREFIXED);

        // Current is on the server protocol; Unknown is built without joining, so the ViaVersion
        // stub reports -1 for it, and neither may be touched.
        for (CraftPlayer player : List.of(server.join("Current", 769), new CraftPlayer(server, "Unknown", 763))) {
            // assertSame proves the packet still holds the very object written, not an equal copy.
            assertSame(item, send(player, setSlot(item)).getItemModifier().read(0), player.getName());
        }
    }

    @Test
    void stripVersionPrefixFalseLeavesTheItemUntouched() throws Exception {
        start(false, "strip-version-prefix: false\n", ALL);
        ItemStack item = named(PREFIXED);

        // With stripping turned off even an older client gets the same item object back.
        assertSame(item, send(server.join("Older", 763), setSlot(item)).getItemModifier().read(0));
    }

    @Test
    void windowItemsAreRewrittenInACopyOnlyWhenSomethingChanged() throws Exception {
        start(false, null, ALL);
        CraftPlayer older = server.join("Older", 763);
        ItemStack plain = named(STRIPPED);
        ItemStack prefixed = named(PREFIXED);
        List<ItemStack> sent = new ArrayList<>(List.of(plain, prefixed));

        // The older client gets back a list whose first entry is the untouched item object and
        // whose second is a renamed copy.
        List<ItemStack> received = send(older, windowItems(sent)).getItemListModifier().read(0);

        assertSame(plain, received.get(0));
        assertEquals(STRIPPED, CraftMetaItem.nameJson(received.get(1)));
        // The caller's list still holds the original items, so the rewrite went into a new list
        // rather than into this one.
        assertEquals(List.of(plain, prefixed), sent);
        List<ItemStack> unchanged = new ArrayList<>(List.of(plain));
        // When no item changes, the packet keeps the very list that was written.
        assertSame(unchanged, send(older, windowItems(unchanged)).getItemListModifier().read(0));
    }

    @Test
    void equipmentPairsKeepTheirSlotsAndGetTheRewrittenItemInACopyOfThePacket() throws Exception {
        start(false, null, ALL);
        Pair<ItemSlot, ItemStack> head = new Pair<>(ItemSlot.HEAD, named(PREFIXED));
        Pair<ItemSlot, ItemStack> hand = new Pair<>(ItemSlot.MAINHAND, named(STRIPPED));
        List<Pair<ItemSlot, ItemStack>> sent = new ArrayList<>(List.of(head, hand));
        // Kept in a variable so the same packet can be sent again to a current client below.
        PacketContainer packet = equipment(sent);

        List<Pair<ItemSlot, ItemStack>> received =
                send(server.join("Older", 763), packet).getSlotStackPairLists().read(0);

        assertEquals(ItemSlot.HEAD, received.get(0).getFirst());
        assertEquals(STRIPPED, CraftMetaItem.nameJson(received.get(0).getSecond()));
        // A pair whose item needs no change is passed on as the same object.
        assertSame(hand, received.get(1));
        assertEquals(List.of(head, hand), sent);
        // The original head item still has its prefix, so the rewritten name went onto a copy.
        assertEquals(PREFIXED, CraftMetaItem.nameJson(head.getSecond()));
        // The same packet, sent on to a current client near the entity, still holds what was sent.
        assertSame(sent, send(server.join("Current", 769), packet).getSlotStackPairLists().read(0));
    }

    @Test
    void namelessOresAndRawMetalsGetTheirRussianName() throws Exception {
        start(false, null, ALL);
        // Nine materials with no custom name; the raw metals share the name of their ore.
        Map<Material, String> names = Map.of(
                Material.IRON_ORE, "Железная руда",
                Material.DEEPSLATE_IRON_ORE, "Глубинная железная руда",
                Material.GOLD_ORE, "Золотая руда",
                Material.DEEPSLATE_GOLD_ORE, "Глубинная золотая руда",
                Material.COPPER_ORE, "Медная руда",
                Material.DEEPSLATE_COPPER_ORE, "Глубинная медная руда",
                Material.RAW_IRON, "Железная руда",
                Material.RAW_GOLD, "Золотая руда",
                Material.RAW_COPPER, "Медная руда");
        // The order follows the map's key set, which Map.of leaves unspecified; the loop below
        // looks each expected name up by the sent item's type, so any order works.
        List<ItemStack> sent = new ArrayList<>(names.keySet().stream().map(ItemStack::new).toList());
        // An iron ore that already has a custom name is appended last and must come back as the
        // same object.
        ItemStack namedOre = CraftMetaItem.withNameJson(new ItemStack(Material.IRON_ORE), STRIPPED);
        sent.add(namedOre);

        List<ItemStack> received = send(server.join("Older", 763), windowItems(sent)).getItemListModifier().read(0);

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(sent.get(i).getType());
            assertEquals("{\"text\":\"" + name + "\"}", CraftMetaItem.nameJson(received.get(i)));
        }
        assertSame(namedOre, received.get(names.size()));
    }

    @Test
    void windBurstIsRemovedAndABookLeftWithNoneBecomesABook() throws Exception {
        start(false, null, ALL);
        // The first book's only enchantment is wind_burst, the second also stores unbreaking, and
        // the sword also has sharpness.
        List<ItemStack> sent = List.of(
                Main.enchanted(Material.ENCHANTED_BOOK, "wind_burst"),
                Main.enchanted(Material.ENCHANTED_BOOK, "wind_burst", "unbreaking"),
                Main.enchanted(Material.DIAMOND_SWORD, "wind_burst", "sharpness"));

        List<ItemStack> received = send(server.join("Older", 763), windowItems(sent)).getItemListModifier().read(0);

        // Removing the book's only enchantment leaves nothing to store, so the item turns into a
        // plain BOOK.
        assertEquals(Material.BOOK, received.get(0).getType());
        EnchantmentStorageMeta book = (EnchantmentStorageMeta) received.get(1).getItemMeta();
        // The second book keeps unbreaking at level 1 and nothing else.
        assertEquals(Map.of(enchantment("unbreaking"), 1), book.getStoredEnchants());
        ItemMeta sword = received.get(2).getItemMeta();
        assertFalse(sword.hasEnchant(enchantment("wind_burst")));
        assertTrue(sword.hasEnchant(enchantment("sharpness")));
    }

    @Test
    void legacyServerRenamesThroughTheItemNbt() throws Exception {
        // true starts the older kind of server, which makes the plug-in choose its legacy adapter,
        // as the log line checked below shows.
        start(true, null, ALL);
        CraftPlayer older = server.join("Older", 340);
        // The same Russian iron ore name the modern path gives, as name JSON.
        String ironOre = "{\"text\":\"Железная руда\"}";

        ItemStack slot = send(older, setSlot(named(PREFIXED))).getItemModifier().read(0);
        List<ItemStack> window = send(older, windowItems(List.of(new ItemStack(Material.IRON_ORE))))
                .getItemListModifier().read(0);
        List<Pair<ItemSlot, ItemStack>> equipment = send(older, equipment(List.of(new Pair<>(ItemSlot.HEAD, named(PREFIXED)))))
                .getSlotStackPairLists().read(0);

        assertTrue(log.contains("[RidovLegacy] RidovLegacy включен. Активирован адаптер: legacy-1.16.5-1.20.4."));
        assertEquals(STRIPPED, CraftMetaItem.nameJson(slot));
        assertEquals(ironOre, CraftMetaItem.nameJson(window.get(0)));
        assertEquals(STRIPPED, CraftMetaItem.nameJson(equipment.get(0).getSecond()));
    }

    /**
     * Starts a server with the named stand-ins, writes config unless it is null, and loads the
     * plug-in from target/classes.
     */
    private Plugin start(boolean legacy, String config, String... standIns) throws Exception {
        server = CraftServer.start(folder, legacy);
        // Without this the logger would drop records below INFO, such as debug output, before the
        // handler sees them.
        server.getLogger().setLevel(Level.FINE);
        server.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the message text is kept, not level or parameters, so assertions compare
                // the raw text.
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The plug-in's data folder does not exist yet in the fresh folder, so it is created
        // before the file is written.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // Only the names passed are enabled, so any name left out of the array is absent for the
        // plug-in.
        server.enableStandIns(standIns);
        // target/classes must already hold the compiled plug-in and its config.yml.
        return server.getPluginManager().enablePlugin(new File("target/classes"));
    }

    private Path configFile() {
        return folder.toPath().resolve("plugins/RidovLegacy/config.yml");
    }

    /**
     * What the player received for the packet.
     */
    private static PacketContainer send(CraftPlayer player, PacketContainer packet) {
        // The manager is looked up on every call, so it belongs to the server from the latest
        // start.
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
        // The ProtocolLib stub appends the packet the listeners left, which may be a new
        // container, so the last entry is what the player got.
        return player.received().get(player.received().size() - 1);
    }

    private static ItemStack named(String nameJson) {
        // Every test item is a diamond sword with the given name JSON.
        return CraftMetaItem.withNameJson(new ItemStack(Material.DIAMOND_SWORD), nameJson);
    }

    private static Enchantment enchantment(String key) {
        // Looks up a minecraft: key in the enchantment registry.
        return Enchantment.getByKey(NamespacedKey.minecraft(key));
    }

    private static PacketContainer setSlot(ItemStack item) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SET_SLOT);
        // Field 0 is the only item field this packet type has in the stub container.
        packet.getItemModifier().write(0, item);
        return packet;
    }

    private static PacketContainer windowItems(List<ItemStack> items) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.WINDOW_ITEMS);
        // Writes the list itself, so later identity checks can compare against it.
        packet.getItemListModifier().write(0, items);
        return packet;
    }

    private static PacketContainer equipment(List<Pair<ItemSlot, ItemStack>> pairs) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_EQUIPMENT);
        // The pairs list is written as given, so the equipment test can check whether it came back
        // as the same object.
        packet.getSlotStackPairLists().write(0, pairs);
        return packet;
    }
}
