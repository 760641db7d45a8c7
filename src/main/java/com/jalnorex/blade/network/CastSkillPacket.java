/*
 * Carries one action byte from client to server. encode writes the byte and decode reads it back.
 * handle queues work for the server thread, which finds the sending player and passes the action
 * to the skill manager.
 */
package com.jalnorex.blade.network;

import com.jalnorex.blade.skill.SkillManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * 客户端 → 服务端：玩家开始蓄力，或释放技能。
 * 服务端在主线程上交给 {@link SkillManager} 处理。
 */
public class CastSkillPacket {

    /** 开始蓄力 */
    public static final byte ACTION_BEGIN = 0;
    /** 释放技能 */
    public static final byte ACTION_RELEASE = 1;

    private final byte action;

    public CastSkillPacket(byte action) {
        this.action = action;
    }

    public static void encode(CastSkillPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
    }

    public static CastSkillPacket decode(FriendlyByteBuf buf) {
        return new CastSkillPacket(buf.readByte());
    }

    public static void handle(CastSkillPacket msg, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sender there is no player to act on, so the queued work ends before
            // reaching the skill manager.
            if (player == null) {
                return;
            }
            // Any byte other than ACTION_RELEASE, including an unknown value such as 7, falls to
            // the charge-start branch.
            if (msg.action == ACTION_RELEASE) {
                SkillManager.tryRelease(player);
            } else {
                SkillManager.tryBeginCharge(player);
            }
        });
        // The packet is marked handled straight away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
