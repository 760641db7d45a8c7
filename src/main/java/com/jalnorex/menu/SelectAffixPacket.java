/*
 * Carries one int that encode writes with writeInt and decode reads with readInt, in the same
 * order. On the server, handle runs on the main thread and hands the index to the sender's open
 * menu.
 */
package com.jalnorex.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** 客户端确认后发送至服务端：玩家在打开的工作台中选中的词条序号 */
public class SelectAffixPacket {

    private final int index;

    public SelectAffixPacket(int index) {
        this.index = index;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(index);
    }

    public static SelectAffixPacket decode(FriendlyByteBuf buf) {
        return new SelectAffixPacket(buf.readInt());
    }

    /** Ignored unless the sender's open container lists affixes. */
    public static void handle(SelectAffixPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // The menu is read inside the queued task, so the check sees whatever container is
            // open at that moment.
            if (player.containerMenu instanceof SelectableAffixMenu menu) {
                // The index is passed on exactly as received; any bounds handling belongs to
                // selectAffix.
                menu.selectAffix(msg.index);
            }
        });
        ctx.setPacketHandled(true);
    }
}
