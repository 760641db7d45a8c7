/*
 * Adds experience to a weapon stack's level capability and, when that call reports a level-up,
 * sends the player a gold chat line with the item's display name and its new level. A stack
 * without the capability is left untouched.
 */
package com.jalnorex.experience;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ExperienceManager {
    public static void addExperience(Player player, ItemStack weapon, int amount) {
        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            boolean leveledUp = cap.addExperience(amount);
            // The message reads the level after addExperience has run, so it shows the level just
            // reached.
            if (leveledUp) {
                player.sendSystemMessage(
                        Component.literal(weapon.getHoverName().getString() + " 升级到 Lv." + cap.getLevel() + "!")
                                .withStyle(ChatFormatting.GOLD)
                );
            }
        });
    }
}
