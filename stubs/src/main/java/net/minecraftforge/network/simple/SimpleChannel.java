// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Every message goes through its encoder and decoder, then its handler runs on the other side. */
public class SimpleChannel {
    private record Message(int index, Class<?> type, BiConsumer<Object, FriendlyByteBuf> encoder,
                           Function<FriendlyByteBuf, ?> decoder, BiConsumer<Object, Supplier<NetworkEvent.Context>> handler) {
    }

    private final List<Message> messages = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.add(new Message(index, type, (BiConsumer<Object, FriendlyByteBuf>) encoder, decoder,
                (BiConsumer<Object, Supplier<NetworkEvent.Context>>) handler));
    }

    public List<Class<?>> getMessageTypes() {
        return messages.stream().<Class<?>>map(Message::type).toList();
    }

    /** Reaches the client that plays the connection's player, which handles it at its next tick. */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        // The direction is ignored, and a connection without a client drops the message silently,
        // where Forge would send it.
        if (connection.client != null) connection.receive(encode(message, null));
    }

    /** The server handles it at once. */
    public <M> void sendToServer(M message) {
        // Runs synchronously on the caller's thread in this stub; Forge sends it over the
        // connection.
        encode(message, (ServerPlayer) Minecraft.m_91087_().f_91074_).run();
    }

    /** Encodes the message now; the handling that it returns decodes it and runs its handler. */
    private Runnable encode(Object message, ServerPlayer sender) {
        Message out = messages.stream().filter(m -> m.type == message.getClass()).findFirst().orElseThrow(
                () -> new IllegalArgumentException("Unregistered message " + message.getClass().getName()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(out.index);
        out.encoder.accept(message, buf);
        return () -> {
            int index = buf.readInt();
            Message in = messages.stream().filter(m -> m.index == index).findFirst().orElseThrow();
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            in.handler.accept(in.decoder.apply(buf), () -> context);
        };
    }
}
