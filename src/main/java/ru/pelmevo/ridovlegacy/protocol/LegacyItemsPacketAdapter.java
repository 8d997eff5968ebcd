/*
 * A ProtocolLib listener that rewrites the items in outgoing slot, window-contents and equipment
 * packets. It acts only for players whose client is older than the server, and only when both
 * config flags are on. Each item goes through LegacyItemRewriter, which returns a different
 * instance only when it changed something. The packet is written back only in that case. Lists are
 * copied lazily, so a packet with nothing to change keeps its original list untouched.
 */
package ru.pelmevo.ridovlegacy.protocol;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.pelmevo.ridovlegacy.RidovLegacyPlugin;
import ru.pelmevo.ridovlegacy.config.LegacyItemsConfig;
import ru.pelmevo.ridovlegacy.service.LegacyClientDetector;
import ru.pelmevo.ridovlegacy.service.LegacyItemRewriter;

public final class LegacyItemsPacketAdapter extends PacketAdapter {

    private final LegacyItemsConfig config;
    private final LegacyClientDetector clientDetector;
    private final LegacyItemRewriter itemRewriter;

    /**
     * Registers at normal priority for exactly three server packet types; no other packet reaches
     * onPacketSending.
     */
    public LegacyItemsPacketAdapter(
            RidovLegacyPlugin plugin,
            ProtocolManager protocolManager,
            LegacyItemsConfig config,
            LegacyClientDetector clientDetector,
            LegacyItemRewriter itemRewriter
    ) {
        super(plugin, ListenerPriority.NORMAL,
                PacketType.Play.Server.SET_SLOT,
                PacketType.Play.Server.WINDOW_ITEMS,
                PacketType.Play.Server.ENTITY_EQUIPMENT);
        this.config = config;
        this.clientDetector = clientDetector;
        this.itemRewriter = itemRewriter;
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        if (!config.enabled() || !config.stripVersionPrefix()) {
            return;
        }

        Player player = event.getPlayer();
        // The player is checked for null before detection. Non-legacy players get the packet as
        // the server built it.
        if (player == null || !clientDetector.isLegacyViaBackwardsPlayer(player)) {
            return;
        }

        PacketType packetType = event.getPacketType();
        if (packetType == PacketType.Play.Server.SET_SLOT) {
            rewriteSetSlot(event);
            return;
        }

        if (packetType == PacketType.Play.Server.WINDOW_ITEMS) {
            rewriteWindowItems(event);
            return;
        }

        if (packetType == PacketType.Play.Server.ENTITY_EQUIPMENT) {
            rewriteEquipment(event);
        }
    }

    private void rewriteSetSlot(PacketEvent event) {
        // If readSafely gives null, rewrite returns that same null, the references are equal, and
        // nothing is written.
        ItemStack source = event.getPacket().getItemModifier().readSafely(0);
        ItemStack rewritten = itemRewriter.rewrite(source);
        if (rewritten != source) {
            event.getPacket().getItemModifier().write(0, rewritten);
        }
    }

    private void rewriteWindowItems(PacketEvent event) {
        List<ItemStack> source = event.getPacket().getItemListModifier().readSafely(0);
        if (source == null || source.isEmpty()) {
            return;
        }

        // The copy is made on the first changed item only. For example, in a 45-slot window where
        // only slot 3 changes, one 45-entry copy is made and only index 3 is replaced. Every other
        // entry keeps its original reference.
        List<ItemStack> copy = null;
        for (int i = 0; i < source.size(); i++) {
            ItemStack current = source.get(i);
            ItemStack rewritten = itemRewriter.rewrite(current);
            if (rewritten != current) {
                if (copy == null) {
                    // The source list is never modified in place. Only the copy is written to the
                    // packet.
                    copy = new ArrayList<>(source);
                }
                copy.set(i, rewritten);
            }
        }

        if (copy != null) {
            event.getPacket().getItemListModifier().write(0, copy);
        }
    }

    private void rewriteEquipment(PacketEvent event) {
        List<Pair<EnumWrappers.ItemSlot, ItemStack>> source = event.getPacket().getSlotStackPairLists().readSafely(0);
        if (source == null || source.isEmpty()) {
            return;
        }

        List<Pair<EnumWrappers.ItemSlot, ItemStack>> copy = null;
        for (int i = 0; i < source.size(); i++) {
            Pair<EnumWrappers.ItemSlot, ItemStack> pair = source.get(i);
            ItemStack rewritten = itemRewriter.rewrite(pair.getSecond());
            if (rewritten != pair.getSecond()) {
                if (copy == null) {
                    copy = new ArrayList<>(source);
                }
                // The Pair is rebuilt with the same slot key, because only its item differs.
                copy.set(i, new Pair<>(pair.getFirst(), rewritten));
            }
        }

        if (copy != null) {
            // The server sends one equipment packet to every player near the entity, so only a
            // clone of it carries the copy.
            event.setPacket(event.getPacket().shallowClone());
            // The write must follow setPacket so that the list lands in the clone and not in the
            // shared packet.
            event.getPacket().getSlotStackPairLists().write(0, copy);
        }
    }
}
