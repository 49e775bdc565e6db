/*
 * Sends each dimension's door lock state from the server to clients over one Forge channel.
 * initialize registers the snapshot packet. Either sync overload then builds a full snapshot of a
 * level's VanillaDoorLockData through snapshot and sends it, to everyone in that dimension or to
 * one player. Each send carries every stored entry, not only the entries that changed.
 */
package com.ellenor.hinged.network;

import com.ellenor.hinged.data.VanillaDoorLockData;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class HingedNetwork {

    private static final String VERSION = "1";
    /**
     * Client and server both accept a peer only when its channel version equals VERSION exactly,
     * so a peer on a different VERSION string is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("hinged", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    private HingedNetwork() {}

    /**
     * Must run before either sync so the channel knows the packet type under index 0. The packet
     * is accepted only in the server-to-client direction.
     */
    public static void initialize() {
        CHANNEL.registerMessage(
                0,
                VanillaLockSnapshotPacket.class,
                VanillaLockSnapshotPacket::encode,
                VanillaLockSnapshotPacket::decode,
                VanillaLockSnapshotPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sync(ServerLevel level) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), snapshot(level));
    }

    /**
     * Sends the snapshot of the player's own level, taken from player.m_284548_(), to that player
     * alone.
     */
    public static void sync(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), snapshot(level));
    }

    private static VanillaLockSnapshotPacket snapshot(ServerLevel level) {
        return VanillaLockSnapshotPacket.from(
                level.m_46472_().m_135782_(),
                VanillaDoorLockData.get(level));
    }
}
