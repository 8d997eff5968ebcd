/*
 * Starts and stops the plugin. On enable it reloads the config and stops early if the plugin is
 * switched off or if ProtocolLib, ViaBackwards or ViaVersion is not enabled. It then asks the
 * factory for the server-version-specific services and wires the sanitizer, detector, resolver and
 * rewriter into one packet adapter registered with ProtocolLib. On disable it unregisters that
 * adapter.
 */
package ru.pelmevo.ridovlegacy;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.pelmevo.ridovlegacy.config.LegacyItemsConfig;
import ru.pelmevo.ridovlegacy.platform.PlatformServices;
import ru.pelmevo.ridovlegacy.platform.PlatformServicesFactory;
import ru.pelmevo.ridovlegacy.protocol.LegacyItemsPacketAdapter;
import ru.pelmevo.ridovlegacy.service.LegacyClientDetector;
import ru.pelmevo.ridovlegacy.service.LegacyItemRewriter;
import ru.pelmevo.ridovlegacy.service.LegacyVanillaNameResolver;
import ru.pelmevo.ridovlegacy.service.VersionPrefixSanitizer;

public final class RidovLegacyPlugin extends JavaPlugin {

    private LegacyItemsConfig pluginConfig;
    private LegacyItemsPacketAdapter packetAdapter;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, then rereads it from disk so edits
        // made while the server is stopped apply on this enable.
        saveDefaultConfig();
        reloadConfig();
        pluginConfig = LegacyItemsConfig.from(getConfig());

        // Returning here leaves packetAdapter null and the plugin enabled but idle, so onDisable
        // has nothing to remove.
        if (!pluginConfig.enabled()) {
            getLogger().info("RidovLegacy отключен в config.yml.");
            return;
        }

        PluginManager pluginManager = Bukkit.getPluginManager();
        // Dependencies are checked one at a time, so only the first missing one is reported before
        // the plugin disables itself.
        if (!pluginManager.isPluginEnabled("ProtocolLib")) {
            disableSelf("ProtocolLib не найден. RidovLegacy требует установленный ProtocolLib.");
            return;
        }

        if (!pluginManager.isPluginEnabled("ViaBackwards")) {
            disableSelf("ViaBackwards не найден. RidovLegacy работает только для игроков через ViaBackwards.");
            return;
        }
        if (!pluginManager.isPluginEnabled("ViaVersion")) {
            disableSelf("ViaVersion не найден. RidovLegacy не может определить версию клиента.");
            return;
        }

        PlatformServices services;
        try {
            // A reflection lookup failure while building the version-specific accessors ends
            // startup, because no adapter can work without them.
            services = new PlatformServicesFactory().create();
        } catch (ReflectiveOperationException exception) {
            disableSelf("Не удалось инициализировать адаптер предметов для текущей версии сервера: " + exception.getMessage());
            return;
        }

        ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
        VersionPrefixSanitizer sanitizer = new VersionPrefixSanitizer(pluginConfig.debug());
        LegacyClientDetector detector = new LegacyClientDetector(pluginConfig.debug());
        LegacyVanillaNameResolver resolver = new LegacyVanillaNameResolver();
        LegacyItemRewriter rewriter = new LegacyItemRewriter(
                sanitizer,
                services.displayNameAccessor(),
                services.unsupportedItemSanitizer(),
                resolver
        );

        packetAdapter = new LegacyItemsPacketAdapter(
                this,
                protocolManager,
                pluginConfig,
                detector,
                rewriter
        );

        // Registered last, so the listener never sees a partly wired rewriter.
        protocolManager.addPacketListener(packetAdapter);
        getLogger().info("RidovLegacy включен. Активирован адаптер: " + services.platformName() + ".");
    }

    @Override
    public void onDisable() {
        // Null when startup returned early; clearing it afterwards keeps a repeated disable from
        // removing the listener twice.
        if (packetAdapter != null) {
            ProtocolLibrary.getProtocolManager().removePacketListener(packetAdapter);
            packetAdapter = null;
        }
    }

    /**
     * Logs the reason at severe level, then disables the plugin, which runs onDisable with
     * packetAdapter still null.
     */
    private void disableSelf(String message) {
        getLogger().severe(message);
        Bukkit.getPluginManager().disablePlugin(this);
    }
}
