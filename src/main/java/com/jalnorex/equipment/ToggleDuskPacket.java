/*
 * An empty-bodied message: encode writes nothing and decode just builds a new instance, so only
 * its arrival matters. handle queues DuskHandler.toggleDusk for the sender on the main thread.
 */
package com.jalnorex.equipment;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** 客户端按下黄昏键后发送至服务端：为发送者切换黄昏，不带数据 */
public class ToggleDuskPacket {

    public void encode(FriendlyByteBuf buf) {
    }

    public static ToggleDuskPacket decode(FriendlyByteBuf buf) {
        return new ToggleDuskPacket();
    }

    public static void handle(ToggleDuskPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender, as on a message that did not come from a player, is ignored.
            if (player == null) return;
            DuskHandler.toggleDusk(player);
        });
        ctx.setPacketHandled(true);
    }
}
