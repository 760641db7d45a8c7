/*
 * A server-side end-of-tick player handler that, on ticks where tickCount is a multiple of 20,
 * lowers the damage value of each damaged worn armour piece by that piece's own REPAIR value.
 */
package com.jalnorex.equipment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * REPAIR (修复): worn armour carrying it regains durability over time.
 */
public class EquipmentFixHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the tickCount check below is seen once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide()) return;
        // Once a second, each damaged piece regains 1 durability per point of its REPAIR value.
        if (player.tickCount % 20 != 0) return;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
            ItemStack stack = player.getItemBySlot(slot);
            // Empty and undamaged pieces are skipped before the capability lookup.
            if (stack.isEmpty() || !stack.isDamaged()) continue;
            // Unlike the other affix handler, this uses the piece's own value and not a sum over
            // all the armour.
            int repair = stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixes().getOrDefault(EquipmentAffix.REPAIR, 0))
                    .orElse(0);
            if (repair > 0) {
                // The result is clamped at 0, so a piece with 1 damage and REPAIR 3 ends at 0
                // rather than −2.
                stack.setDamageValue(Math.max(0, stack.getDamageValue() - repair));
            }
        }
    }
}
