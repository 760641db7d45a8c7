package com.jalnorex.blade.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 剑技网络通道
 */
public class SkillNetwork {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides must report protocol "1", or the connection is refused. Change it whenever a
     * packet layout changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bladeart", "skill"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Message ids come from registration order, so both sides must register in the same order, and
     * only once.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, CastSkillPacket.class, CastSkillPacket::encode,
                CastSkillPacket::decode, CastSkillPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, SkillFxPacket.class, SkillFxPacket::encode,
                SkillFxPacket::decode, SkillFxPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
