/*
 * Server-to-client effect message for one skill event. The caster id and cooldown are written as
 * var-ints, the phase as a single byte and the value as a float, always in that order. handle
 * queues work on the main thread that passes the four fields to the client skill handler, but only
 * when running on the client distribution. The Phase constants name the three byte values the
 * phase field is given.
 */
package com.jalnorex.blade.network;

import com.jalnorex.blade.client.ClientSkillHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

/**
 * 服务端 → 客户端：一次剑技的表现层广播，携带施法者（casterId）、
 * 阶段（phase）、冷却时长与一个附带数值，交给客户端处理表现。
 */
public class SkillFxPacket {

    /** 阶段 */
    public static final class Phase {
        public static final byte DENIED = 0;
        public static final byte CAST = 1;
        public static final byte IMPACT = 2;

        private Phase() {
        }
    }

    private final int casterId;
    private final byte phase;
    private final int cooldownTicks;
    private final float value;

    public SkillFxPacket(int casterId, byte phase, int cooldownTicks, float value) {
        this.casterId = casterId;
        this.phase = phase;
        this.cooldownTicks = cooldownTicks;
        this.value = value;
    }

    /**
     * The write order must match decode's read order exactly, because swapping two fields would
     * misread every field after them.
     */
    public static void encode(SkillFxPacket msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.casterId);
        buf.writeByte(msg.phase);
        buf.writeVarInt(msg.cooldownTicks);
        buf.writeFloat(msg.value);
    }

    public static SkillFxPacket decode(FriendlyByteBuf buf) {
        return new SkillFxPacket(
                buf.readVarInt(),
                buf.readByte(),
                buf.readVarInt(),
                buf.readFloat()
        );
    }

    public static void handle(SkillFxPacket msg, CustomPayloadEvent.Context context) {
        // The handler is reached through a supplier of a Runnable, so the client handler is
        // invoked only on the client distribution and not on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientSkillHandler.onSkillFx(
                        msg.casterId, msg.phase, msg.cooldownTicks, msg.value)
        ));
        context.setPacketHandled(true);
    }
}
