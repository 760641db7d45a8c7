// Stand-in for Minecraft's LocalPlayer: the client's own player; shares the server player's inventory and follows its synced state.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getUUID(), serverPlayer.getScoreboardName(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        syncFromServer();
    }

    /** Stand-in for the connection: the server-side player this client player stands for. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** What the server's entity updates carry each tick: position, rotation, motion and health. */
    public void syncFromServer() {
        xo = getX(); yo = getY(); zo = getZ();
        yRotO = getYRot(); xRotO = getXRot();
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        yHeadRot = serverPlayer.yHeadRot;
        yBodyRot = serverPlayer.yBodyRot;
        setDeltaMovement(serverPlayer.getDeltaMovement());
        setHealth(serverPlayer.getHealth());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
    }

    /** Closing from the client tells the server (which closes its menu and the screen); the client menu is dropped. */
    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        containerMenu = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == this && mc.screen != null) mc.setScreen(null);
    }
}
