/*
 * Server-to-client message that carries the sacred orb choice list: SacredOrbItem.use builds it,
 * encode and decode serialize it, and handle opens the selection screen on the client with the
 * decoded entries.
 */
package com.jalnorex.item;

import com.jalnorex.gui.SacredOrbSelectScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

public class OpenSacredOrbSelectPacket {

    private final List<SacredOrbEntry> entries;

    /**
     * Gives an empty list, which encodes as a count of 0 followed by no strings.
     */
    public OpenSacredOrbSelectPacket() {
        this.entries = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public OpenSacredOrbSelectPacket(List<SacredOrbEntry> entries) {
        this.entries = entries;
    }

    public void encode(FriendlyByteBuf buf) {
        // The layout is an int count, then four strings per entry in the fixed order kind,
        // affixName, label, colorName; two entries write 2 followed by eight strings, and decode
        // must read them back in exactly this order.
        buf.writeInt(entries.size());
        for (SacredOrbEntry entry : entries) {
            buf.writeUtf(entry.kind());
            buf.writeUtf(entry.affixName());
            buf.writeUtf(entry.label());
            buf.writeUtf(entry.colorName());
        }
    }

    public static OpenSacredOrbSelectPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<SacredOrbEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            entries.add(new SacredOrbEntry(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf()));
        }
        return new OpenSacredOrbSelectPacket(entries);
    }

    public static void handle(OpenSacredOrbSelectPacket msg, CustomPayloadEvent.Context ctx) {
        // Screen opening is deferred to the main thread because the handler runs on the network
        // thread. The screen is reached only on the client, so a dedicated server never loads it.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SacredOrbSelectScreen.open(msg.entries)));
        ctx.setPacketHandled(true);
    }
}
