// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it (in a ClientLevel).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name, Inventory sharedInventory) {
        super(level, uuid, name, sharedInventory);
    }
}
