/*
 * Registers the menu types for the recasting and enhancement tables under the "weaponlevel"
 * namespace through a DeferredRegister. IForgeMenuType.create uses each menu's (id, inventory,
 * buffer) constructor, so client-side menus are built from network data.
 */
package com.jalnorex.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    /**
     * The RegistryObjects below resolve only after this register has been attached to the mod
     * event bus.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponlevel");

    public static final RegistryObject<MenuType<RecastingTableMenu>> RECASTING_TABLE =
            MENU_TYPES.register("recasting_table", () ->
                    IForgeMenuType.create(RecastingTableMenu::new));

    public static final RegistryObject<MenuType<EnhancementTableMenu>> ENHANCEMENT_TABLE =
            MENU_TYPES.register("enhancement_table", () ->
                    IForgeMenuType.create(EnhancementTableMenu::new));
}
