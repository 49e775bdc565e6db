// Stand-in for Forge 47's PacketDistributor: only the targets Hinged uses.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Here with reads its supplier at once and keeps only the value, whereas Forge's targets read the
 * supplier when the packet is sent.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
