/*
 * Holds the most recent lock snapshot for a single dimension. replace swaps the whole set at once,
 * and get answers only while the client level is in that dimension, looking entries up by the
 * door's packed lower block position.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.network.VanillaLockSnapshotPacket;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class ClientVanillaLocks {
    private static ResourceLocation dimension;
    /**
     * LinkedHashMap keeps the snapshot's own entry order for all().
     */
    private static final Map<Long, VanillaLockSnapshotPacket.Entry> LOCKS = new LinkedHashMap<>();

    private ClientVanillaLocks() {
    }

    public static void replace(ResourceLocation newDimension, Map<Long, VanillaLockSnapshotPacket.Entry> entries) {
        dimension = newDimension;
        LOCKS.clear();
        LOCKS.putAll(entries);
    }

    @Nullable
    public static VanillaLockSnapshotPacket.Entry get(BlockPos lowerPos) {
        // Without a level, or with the player in another dimension, the lookup returns null, so a
        // snapshot from the previous dimension never answers.
        if (Minecraft.m_91087_().f_91073_ == null || dimension == null
                || !Minecraft.m_91087_().f_91073_.m_46472_().m_135782_().equals(dimension)) {
            return null;
        }
        // The key is the packed long of the lower position, which must match how the snapshot's
        // keys were built.
        return LOCKS.get(lowerPos.m_121878_());
    }

    public static Map<Long, VanillaLockSnapshotPacket.Entry> all() {
        // Callers get an unmodifiable copy, so later replace calls do not change a map already
        // handed out.
        return Map.copyOf(LOCKS);
    }
}
