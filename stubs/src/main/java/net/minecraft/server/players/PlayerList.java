// Stand-in for Minecraft's PlayerList: the joined players (join, leave, respawn).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Joins a player: listed, then added to its level (EntityJoinLevelEvent). */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        // No PlayerLoggedInEvent is posted, unlike Forge's placeNewPlayer, which posts it after
        // the join.
        player.serverLevel().addNewPlayer(player);
    }
    /** Convenience: makes a player with this name in the level, at (x, y, z), and joins it. */
    public ServerPlayer placeNewPlayer(ServerLevel level, String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.moveTo(x, y, z, 0.0f, 0.0f);
        placeNewPlayer(player);
        return player;
    }

    /** Leaves: PlayerLoggedOutEvent, then out of the level and the list. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** Replaces the player by a new one with the same UUID: PlayerEvent.Clone, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.serverLevel().removePlayerImmediately(old, Entity.RemovalReason.DISCARDED);
        ServerPlayer fresh = new ServerPlayer(server, old.serverLevel(), old.getUUID(), old.getScoreboardName());
        fresh.setGameMode(old.gameMode.getGameModeForPlayer());
        if (keepAllPlayerData) fresh.getInventory().replaceWith(old.getInventory());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepAllPlayerData));
        fresh.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        players.add(fresh);
        fresh.serverLevel().addNewPlayer(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    public List<ServerPlayer> getPlayers() { return players; }
}
