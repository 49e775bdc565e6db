/*
 * Carries a full copy of one dimension's stored door lock entries to clients, keyed by a long
 * position. from copies the server-side VanillaDoorLockData entries into the packet's own Entry
 * records. encode and decode turn the packet into bytes and back in a fixed field order. handle
 * passes the decoded map to ClientVanillaLocks.replace on the client's main thread.
 */
package com.ellenor.hinged.network;

import com.ellenor.hinged.client.ClientVanillaLocks;
import com.ellenor.hinged.data.VanillaDoorLockData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VanillaLockSnapshotPacket(ResourceLocation dimension, Map<Long, VanillaLockSnapshotPacket.Entry> entries) {

    public static VanillaLockSnapshotPacket from(ResourceLocation dimension, VanillaDoorLockData data) {
        // A LinkedHashMap keeps entries in the order data.all() yields them, and encode later
        // writes them in that same order.
        Map<Long, Entry> entries = new LinkedHashMap<>();
        for (Map.Entry<Long, VanillaDoorLockData.Entry> stored : data.all()) {
            VanillaDoorLockData.Entry value = stored.getValue();
            entries.put(stored.getKey(), new Entry(
                    value.lockId(),
                    value.keyId(),
                    value.locked(),
                    value.lockOnClose(),
                    value.pendingOpen(),
                    value.relockSequence(),
                    value.feedbackSequence()));
        }
        return new VanillaLockSnapshotPacket(dimension, entries);
    }

    /**
     * Layout: the dimension, the entry count, then for each entry the long position, lock id
     * (limit 256), key id (limit 64), locked, lockOnClose, pendingOpen, relockSequence and
     * feedbackSequence. decode must read exactly this sequence, so any field added, removed or
     * reordered here has to change there too.
     */
    public static void encode(VanillaLockSnapshotPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.m_130130_(packet.entries.size());
        packet.entries.forEach((pos, entry) -> {
            buffer.writeLong(pos);
            buffer.m_130072_(entry.lockId, 256);
            buffer.m_130072_(entry.keyId, 64);
            buffer.writeBoolean(entry.locked);
            buffer.writeBoolean(entry.lockOnClose);
            buffer.writeBoolean(entry.pendingOpen);
            buffer.m_130130_(entry.relockSequence);
            buffer.m_130130_(entry.feedbackSequence);
        });
    }

    public static VanillaLockSnapshotPacket decode(FriendlyByteBuf buffer) {
        ResourceLocation dimension = buffer.m_130281_();
        int count = buffer.m_130242_();
        Map<Long, Entry> entries = new LinkedHashMap<>();
        // count comes from the sender. A count of zero yields an empty map, which is still handed
        // to ClientVanillaLocks.replace.
        for (int i = 0; i < count; i++) {
            long pos = buffer.readLong();
            // Java evaluates constructor arguments left to right, so these reads follow the write
            // order in encode. A repeated position would overwrite the earlier entry in the map.
            entries.put(pos, new Entry(
                    buffer.m_130136_(256),
                    buffer.m_130136_(64),
                    buffer.readBoolean(),
                    buffer.readBoolean(),
                    buffer.readBoolean(),
                    buffer.m_130242_(),
                    buffer.m_130242_()));
        }
        return new VanillaLockSnapshotPacket(dimension, entries);
    }

    public static void handle(VanillaLockSnapshotPacket packet, Supplier<NetworkEvent.Context> context) {
        // enqueueWork defers the update to the main thread, and DistExecutor runs the replace only
        // on the client dist.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientVanillaLocks.replace(packet.dimension, packet.entries)));
        context.get().setPacketHandled(true);
    }

    /**
     * Network-side copy of a stored entry, so the client map does not depend on the server storage
     * type.
     */
    public record Entry(
            String lockId,
            String keyId,
            boolean locked,
            boolean lockOnClose,
            boolean pendingOpen,
            int relockSequence,
            int feedbackSequence) {}
}
