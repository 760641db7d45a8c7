/*
 * Client-to-server reply that names the chosen kind and affix as two strings; the handler passes
 * them to SacredOrbItem.applyChoice, which validates them itself.
 */
package com.jalnorex.item;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** 客户端选择后发送至服务端：玩家选中的神圣宝珠词条 */
public class SacredOrbSelectPacket {

    private final String kind;
    private final String affixName;

    public SacredOrbSelectPacket() {
        this("", "");
    }

    public SacredOrbSelectPacket(String kind, String affixName) {
        this.kind = kind;
        this.affixName = affixName;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(kind);
        buf.writeUtf(affixName);
    }

    public static SacredOrbSelectPacket decode(FriendlyByteBuf buf) {
        return new SacredOrbSelectPacket(buf.readUtf(), buf.readUtf());
    }

    public static void handle(SacredOrbSelectPacket msg, CustomPayloadEvent.Context ctx) {
        // The work is queued to the server thread because applyChoice edits the player's
        // inventory; the sender is null when the packet did not come from a player connection, and
        // then nothing happens.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            SacredOrbItem.applyChoice(player, msg.kind, msg.affixName);
        });
        ctx.setPacketHandled(true);
    }
}
