// Stand-in for Minecraft's ServerPlayer: a joined player with a game mode, a recorded connection and menu opening.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name);
    }
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean setGameMode(GameType type) {
        // Unlike Forge, no game-mode change event is posted here.
        if (type == gameMode.getGameModeForPlayer()) return false;
        gameMode.changeGameModeForPlayer(type);
        onUpdateAbilities();
        return true;
    }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, (Consumer<FriendlyByteBuf>) null); }

    /**
     * containerMenu = provider.createMenu(id, inventory, this); when the client's player is this player's LocalPlayer,
     * the extra data goes through a buffer to MenuScreens.create and the two menus are linked.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // The client menu is built here, in the same process; the game instead sends an
        // open-screen packet, and the client builds its own menu.
        if (mc.player != null && mc.player.getServerPlayer() == this) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            if (extraData != null) extraData.accept(buf);
            AbstractContainerMenu client = MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName(), buf);
            if (client != null) {
                menu.linkClient(client);
                menu.sendAllDataToRemote();
            }
        }
        return OptionalInt.of(containerCounter);
    }
    /** As in the game, each tick sends the open menu's changes to the client. */
    @Override public void tick() {
        super.tick();
        // Unlike the game, a menu that is no longer valid for this player is not closed here.
        if (containerMenu != null) containerMenu.broadcastChanges();
    }

    @Override public void closeContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getServerPlayer() == this && mc.screen != null) mc.setScreen(null);
    }
}
