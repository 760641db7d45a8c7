// Stand-in for Minecraft's MenuScreens: menu type -> screen constructor; opens the client menu and its screen.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    /** (The game also bounds U by MenuAccess; an intersection bound defeats inference for the mod's implicit lambdas.) */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.containsKey(type)) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        SCREENS.put(type, constructor);
    }

    public static Map<MenuType<?>, ScreenConstructor<?, ?>> getRegistered() { return Collections.unmodifiableMap(SCREENS); }

    /**
     * Client side of opening a menu: makes the client menu with the type's factory (reading the extra data),
     * makes the screen from the registered constructor, sets it as the player's open menu and shows it.
     * Returns the client menu (null when no screen is bound to the type).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AbstractContainerMenu create(MenuType<?> type, Minecraft mc, int containerId, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor constructor = SCREENS.get(type);
        // A type with no bound screen gives null silently here; the game logs a warning.
        if (constructor == null || mc.player == null) return null;
        Inventory inventory = mc.player.getInventory();
        AbstractContainerMenu menu = type.create(containerId, inventory, extraData);
        Screen screen = (Screen) constructor.create(menu, inventory, title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
        return menu;
    }
}
