/*
 * Uses ViaVersion to decide whether a player's client protocol number is below the highest
 * protocol the server supports. Non-positive numbers count as unknown, so they never mark a player
 * as legacy. Any failure makes the method return false, and with debug on it also logs a warning.
 */
package ru.pelmevo.ridovlegacy.service;

import com.viaversion.viaversion.api.Via;

import org.bukkit.entity.Player;

public final class LegacyClientDetector {

    private final boolean debug;

    public LegacyClientDetector(boolean debug) {
        this.debug = debug;
    }

    public boolean isLegacyViaBackwardsPlayer(Player player) {
        try {
            int clientProtocol = Via.getAPI().getPlayerVersion(player.getUniqueId());
            int serverProtocol = Via.getAPI().getServerVersion().highestSupportedVersion();
            // For example, client 5 and server 7 give true, while a client of -1 or an equal
            // client of 7 gives false.
            boolean legacyClient = clientProtocol > 0 && serverProtocol > 0 && clientProtocol < serverProtocol;

            if (debug && legacyClient) {
                player.getServer().getLogger().fine(
                        "[RidovLegacy] Legacy client detected: " + player.getName()
                                + " protocol=" + clientProtocol
                                + ", serverProtocol=" + serverProtocol
                );
            }

            return legacyClient;
        } catch (Throwable throwable) {
            if (debug) {
                player.getServer().getLogger().warning(
                        "[RidovLegacy] Не удалось определить версию клиента для "
                                + player.getName()
                                + ": " + throwable.getMessage()
                );
            }
            return false;
        }
    }
}
