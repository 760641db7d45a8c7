// Stand-in for Forge's CustomPayloadEvent: a received packet; its Context gives the sender and runs the handler's work.
package net.minecraftforge.event.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class CustomPayloadEvent extends Event {
    private final Context context;

    public CustomPayloadEvent(Context context) { this.context = context; }

    public Context getSource() { return context; }

    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** sender is the server player for packets sent to the server, null for packets the client receives. */
        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        @Nullable public ServerPlayer getSender() { return sender; }

        /** Runs the work now: the stand-in delivers packets on the calling (main) thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
