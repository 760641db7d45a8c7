/*
 * Attaches equipment-level data to every armour item stack through Forge's capability system, and
 * exposes the capability handle used to look that data up.
 */
package com.jalnorex.equipment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class EquipmentCapabilityHandler {

    public static final Capability<EquipmentLevelCapability> EQUIPMENT_LEVEL_CAPABILITY = 
            CapabilityManager.get(new CapabilityToken<EquipmentLevelCapability>() {});

    public static void register() {
    }

    /**
     * Listens on the Forge event bus, so the handler runs each time an item stack gets its
     * capabilities.
     */
    @Mod.EventBusSubscriber(modid = "weaponlevel")
    public static class AttachHandler {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
            ItemStack stack = event.getObject();
            // Only ArmorItem stacks get a provider, so other items carry no equipment level. The
            // key must stay the same for saved data to reattach.
            if (stack.getItem() instanceof ArmorItem) {
                event.addCapability(
                    ResourceLocation.fromNamespaceAndPath("weaponlevel", "equipment_level"),
                    new EquipmentLevelProvider()
                );
            }
        }
    }
}
