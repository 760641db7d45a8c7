// Stand-in for Forge's SimpleChannel: registered message types; send encodes, decodes and runs the handler on the other side.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final int protocolVersion;
    private final Map<Integer, Message<?>> byId = new TreeMap<>();
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    SimpleChannel(ResourceLocation name, int protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        synchronized (CHANNELS) {
            if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
            CHANNELS.put(name, this);
        }
    }

    /** Every channel made so far, in order. */
    public static List<SimpleChannel> channels() { synchronized (CHANNELS) { return List.copyOf(CHANNELS.values()); } }

    public ResourceLocation getName() { return name; }
    public int getProtocolVersion() { return protocolVersion; }

    /** Registered packet classes by discriminator. */
    public Map<Integer, Class<?>> getMessages() {
        Map<Integer, Class<?>> m = new LinkedHashMap<>();
        byId.forEach((id, msg) -> m.put(id, msg.type));
        return m;
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, CustomPayloadEvent.Context> consumer) { }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return new MessageBuilder<>(type, id); }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        MessageBuilder(Class<M> type, int id) {
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> c) { consumer = c; return this; }

        public SimpleChannel add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
            if (byClass.containsKey(type)) throw new IllegalStateException("Duplicate message class " + type.getName() + " on " + name);
            Message<M> m = new Message<>(id, type, encoder, decoder, consumer);
            byId.put(id, m);
            byClass.put(type, m);
            return SimpleChannel.this;
        }
    }

    /** To SERVER: handled with the local client's server player as sender. To a player: handled on the client if that player is the joined one. */
    public <M> void send(M msg, PacketDistributor.PacketTarget target) {
        Message<?> info = byClass.get(msg.getClass());
        if (info == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = encode(info, msg);
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer local = mc == null ? null : mc.player;
        // Unlike Forge, which writes the encoded packet to the connection, this stub decodes and
        // handles it at once on the calling thread; a server-bound packet gets the local player's
        // server player as sender.
        if (target.direction() == NetworkDirection.PLAY_TO_SERVER) {
            if (local == null) throw new IllegalStateException("No connection to a server to send " + msg.getClass().getSimpleName());
            receive(buf, local.getServerPlayer());
        } else if (local != null && (target.player() == null || target.player() == local.getServerPlayer())) {
            // A client-bound packet for another player, or one sent with no local player, is
            // dropped here without error.
            receive(buf, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(Message<M> info, Object msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeVarInt(info.id);
        info.encoder.accept((M) msg, buf);
        return buf;
    }

    private void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<?> info = byId.get(buf.readVarInt());
        if (info == null) throw new IllegalStateException("Unknown message id on " + name);
        handle(info, buf, new CustomPayloadEvent.Context(sender));
    }

    private static <M> void handle(Message<M> info, FriendlyByteBuf buf, CustomPayloadEvent.Context ctx) {
        M msg = info.decoder.apply(buf);
        // Forge's consumerMainThread queues the consumer onto the main thread; this stub runs it
        // directly.
        info.consumer.accept(msg, ctx);
    }
}
