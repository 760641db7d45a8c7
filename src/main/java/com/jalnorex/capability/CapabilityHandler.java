/*
 * Decides which item stacks carry weapon-level data and exposes the key used to look that data up.
 * Whenever an ItemStack gets capabilities attached, AttachHandler tests the item type. For swords,
 * axes, bows, crossbows, tridents and TacZ guns, it attaches a WeaponLevelProvider under the
 * weaponlevel:weapon_level id. isRangedWeapon applies the same tests without swords and axes, and
 * register passes setup on to the equipment capability handler.
 */
package com.jalnorex.capability;

import com.jalnorex.compat.TaczCompat;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class CapabilityHandler {

    // 使用 CapabilityToken 创建 Forge 能力键
    public static final Capability<WeaponLevelCapability> WEAPON_LEVEL_CAPABILITY =
            CapabilityManager.get(new CapabilityToken<WeaponLevelCapability>() {});

    @Mod.EventBusSubscriber(modid = "weaponlevel")
    public static class AttachHandler {

        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
            ItemStack stack = event.getObject();
            if (isWeapon(stack)) {
                event.addCapability(ResourceLocation.fromNamespaceAndPath("weaponlevel", "weapon_level"), new WeaponLevelProvider());
            }
        }

        private static boolean isWeapon(ItemStack stack) {
            // 原版武器
            if (stack.getItem() instanceof SwordItem) return true;
            if (stack.getItem() instanceof AxeItem) return true;
            if (stack.getItem() instanceof BowItem) return true;
            if (stack.getItem() instanceof CrossbowItem) return true;
            if (stack.getItem() instanceof TridentItem) return true;
            // TacZ 枪械
            if (TaczCompat.loaded && TaczCompat.isTaczGun(stack)) return true;
            return false;
        }
    }

    /**
     * 判断武器是否为远程武器（弓、弩、三叉戟、枪械）
     */
    public static boolean isRangedWeapon(ItemStack stack) {
        // Of the types isWeapon accepts, only swords and axes are left out here.
        if (stack.getItem() instanceof BowItem) return true;
        if (stack.getItem() instanceof CrossbowItem) return true;
        if (stack.getItem() instanceof TridentItem) return true;
        if (TaczCompat.loaded && TaczCompat.isTaczGun(stack)) return true;
        return false;
    }

    public static void register() {
        EquipmentCapabilityHandler.register();
    }
}
