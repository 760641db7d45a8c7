package com.jalnorex.equipment;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Sent by the client's dusk key; the server toggles Dusk for the sender. Carries no data. */
public class ToggleDuskPacket {

    public void encode(FriendlyByteBuf buf) {
    }

    public static ToggleDuskPacket decode(FriendlyByteBuf buf) {
        return new ToggleDuskPacket();
    }

    public static void handle(ToggleDuskPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            DuskHandler.toggleDusk(player);
        });
        ctx.setPacketHandled(true);
    }
}
