/*
 * Sets up one Forge SimpleChannel and registers four packet types on it, each with an encoder, a
 * decoder and a handler run on the main game thread. register must run before anything uses
 * CHANNEL, because the field stays null until then.
 */
package com.jalnorex.equipment;

import com.jalnorex.item.OpenSacredOrbSelectPacket;
import com.jalnorex.item.SacredOrbSelectPacket;
import com.jalnorex.menu.SelectAffixPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

public class DuskNetwork {
    /**
     * The channel name uses the same weaponlevel namespace as the equipment capability key.
     */
    private static final ResourceLocation CHANNEL_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "main");
    public static SimpleChannel CHANNEL;
    
    public static void register() {
        CHANNEL = newSimpleChannel(CHANNEL_ID);
        // The ids 0 to 3 identify each packet type on the wire, so client and server must register
        // the same classes under the same ids.
        CHANNEL.messageBuilder(ToggleDuskPacket.class, 0)
                .encoder(ToggleDuskPacket::encode)
                .decoder(ToggleDuskPacket::decode)
                .consumerMainThread(ToggleDuskPacket::handle)
                .add();
        CHANNEL.messageBuilder(SelectAffixPacket.class, 1)
                .encoder(SelectAffixPacket::encode)
                .decoder(SelectAffixPacket::decode)
                .consumerMainThread(SelectAffixPacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenSacredOrbSelectPacket.class, 2)
                .encoder(OpenSacredOrbSelectPacket::encode)
                .decoder(OpenSacredOrbSelectPacket::decode)
                .consumerMainThread(OpenSacredOrbSelectPacket::handle)
                .add();
        CHANNEL.messageBuilder(SacredOrbSelectPacket.class, 3)
                .encoder(SacredOrbSelectPacket::encode)
                .decoder(SacredOrbSelectPacket::decode)
                .consumerMainThread(SacredOrbSelectPacket::handle)
                .add();
    }
    
    /**
     * Both sides compare this protocol version when they connect.
     */
    private static SimpleChannel newSimpleChannel(ResourceLocation id) {
        return ChannelBuilder.named(id)
                .networkProtocolVersion(1)
                .simpleChannel();
    }
}
