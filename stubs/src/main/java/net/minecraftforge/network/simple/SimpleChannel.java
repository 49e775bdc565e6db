// Stand-in for Forge 47's SimpleChannel: sends loop back to the one client in this JVM (encode, decode, handle).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A send never crosses a network here: the message is encoded, decoded and handled at once on the
 * sending thread, whereas Forge sends it over the target's connection.
 */
public class SimpleChannel {
    private final boolean connected;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexOf = new HashMap<>();

    public SimpleChannel(boolean connected) { this.connected = connected; }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        byIndex.put(index, new Message<>(encoder, decoder, handler));
        indexOf.put(type, index);
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (!connected) return;
        // A dimension's packet reaches the client only while its level is in that dimension; a player's always does.
        if (target.target() instanceof ResourceKey<?> dimension && (Minecraft.m_91087_().f_91073_ == null || !dimension.equals(Minecraft.m_91087_().f_91073_.m_46472_()))) return;
        int index = indexOf.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(index);
        ((Message<MSG>) byIndex.get(index)).encoder.accept(message, buffer);
        receive(byIndex.get(buffer.m_130242_()), buffer);
    }

    private static <MSG> void receive(Message<MSG> message, FriendlyByteBuf buffer) {
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler.accept(message.decoder.apply(buffer), () -> context);
    }

    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {}
}
