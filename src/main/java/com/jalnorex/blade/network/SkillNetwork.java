package com.jalnorex.blade.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

/**
 * 剑技网络通道
 */
public class SkillNetwork {

    private static final int PROTOCOL_VERSION = 1;
    /**
     * Null until register() runs, so every send must happen after mod setup. Both sides must
     * report protocol 1, or the connection is refused. Change it whenever a packet layout changes.
     */
    public static SimpleChannel CHANNEL;

    /**
     * Message ids come from registration order, so both sides must register in the same order, and
     * only once.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL = ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("bladeart", "skill"))
                .networkProtocolVersion(PROTOCOL_VERSION)
                .simpleChannel();
        CHANNEL.messageBuilder(CastSkillPacket.class, id++)
                .encoder(CastSkillPacket::encode)
                .decoder(CastSkillPacket::decode)
                .consumerMainThread(CastSkillPacket::handle)
                .add();
        CHANNEL.messageBuilder(SkillFxPacket.class, id++)
                .encoder(SkillFxPacket::encode)
                .decoder(SkillFxPacket::decode)
                .consumerMainThread(SkillFxPacket::handle)
                .add();
    }
}
