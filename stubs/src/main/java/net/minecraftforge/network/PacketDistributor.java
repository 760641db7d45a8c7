// Stand-in for Forge's PacketDistributor: where a packet goes (the server, one player, every player).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only SERVER and PLAYER exist here, while Forge also offers targets such as ALL and NEAR.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, false);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, true);

    private final NetworkDirection direction;
    private final boolean needsArg;

    private PacketDistributor(NetworkDirection direction, boolean needsArg) {
        this.direction = direction;
        this.needsArg = needsArg;
    }

    public PacketTarget with(T arg) {
        if (!needsArg) throw new IllegalStateException("This distributor takes no argument");
        if (arg == null) throw new NullPointerException("Packet target");
        return new PacketTarget(direction, (ServerPlayer) arg);
    }

    public PacketTarget noArg() {
        if (needsArg) throw new IllegalStateException("This distributor needs an argument");
        return new PacketTarget(direction, null);
    }

    /** player is the one receiving client player's server side, or null for SERVER/ALL. */
    public record PacketTarget(NetworkDirection direction, ServerPlayer player) { }
}
