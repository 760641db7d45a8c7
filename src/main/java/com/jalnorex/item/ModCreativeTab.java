/*
 * Registers one creative-mode tab in the weaponlevel namespace. Its icon is the forging stone and
 * its title is a translation key. Its contents are a fixed, ordered list of ModItems entries. The
 * items are resolved lazily inside suppliers, so the tab depends on ModItems being registered
 * before the tab is built.
 */
package com.jalnorex.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * 创造模式物品栏
 */
public class ModCreativeTab {

    /**
     * This register only takes effect once it is attached to the mod event bus. Until then, the
     * tab below does not exist.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "weaponlevel");

    /**
     * ModItems entries are read inside the icon and displayItems lambdas. They are resolved only
     * when the tab is built, after item registration, because calling get() on an unregistered
     * RegistryObject fails.
     */
    public static final RegistryObject<CreativeModeTab> WEAPON_LEVEL_TAB =
            TABS.register("weaponlevel", () ->
                CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.FORGING_STONE.get()))
                    .title(Component.translatable("itemGroup.weaponlevel"))
                    .displayItems((params, output) -> {
                        // ===== 核心物品 =====
                        output.accept(ModItems.FORGING_STONE.get());
                        // Items appear in the tab in the exact order of these accept calls,
                        // grouped by the section markers.
                        output.accept(ModItems.DIVINE_FIRE.get());
                        output.accept(ModItems.DIVINE_IRON.get());
                        output.accept(ModItems.RECAST_STONE.get());

                        // ===== 方块 =====
                        output.accept(ModItems.RECASTING_TABLE.get());
                        output.accept(ModItems.ENHANCEMENT_TABLE.get());

                        // ===== 经验袋 =====
                        output.accept(ModItems.XP_BAG_SMALL.get());
                        output.accept(ModItems.XP_BAG_MEDIUM.get());
                        output.accept(ModItems.XP_BAG_LARGE.get());
                        output.accept(ModItems.XP_BAG_HUGE.get());

                        // ===== 材料 =====
                        output.accept(ModItems.VOID_PEARL.get());
                        output.accept(ModItems.ICE_STONE.get());
                        output.accept(ModItems.FIRE_STONE.get());
                        output.accept(ModItems.CREATIVE_CATALYST.get());
                        output.accept(ModItems.MALICIOUS_CRYSTAL.get());

                        // ===== 词条系统 =====
                        output.accept(ModItems.STAR_OF_ASCENSION.get());
                        output.accept(ModItems.AFFIX_ORB.get());
                        output.accept(ModItems.HEART_OF_EARTH.get());

                        // ===== 装备强化 =====
                        output.accept(ModItems.EYE_OF_DUSK.get());
                        output.accept(ModItems.IMPACT_STONE.get());
                        output.accept(ModItems.AFFIX_ENHANCEMENT_STONE.get());

                        // ===== 圣灵石 =====
                        output.accept(ModItems.SACRED_ORB.get());

                        // ===== 刃技石 =====
                        output.accept(ModItems.SLASH_WAVE_STONE.get());
                        // A newly registered item shows up in this tab only if an accept call is
                        // added to this list.
                        output.accept(ModItems.METEOR_STONE.get());
                        output.accept(ModItems.SHOCK_RING_STONE.get());
                        output.accept(ModItems.BEAM_CANNON_STONE.get());
                        output.accept(ModItems.RISEN_HOST_STONE.get());
                    })
                    .build());
}
