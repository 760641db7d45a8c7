/*
 * Defines a plain item with no use action of its own, stacking to 16, that always renders with the
 * enchantment glint and carries a fixed description.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 烈火石 - 始终带有附魔光效
 */
public class FireStoneItem extends Item {

    public FireStoneItem() {
        super(new Properties()
            .rarity(Rarity.UNCOMMON)
            .stacksTo(16));
    }

    @Override
    public Component getDescription() {
        return Component.literal("烈火石").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("\n§7球形熔岩块，蕴含烈焰之力").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Returning true for any stack forces the glint on every copy, enchanted or not.
        return true;
    }
}
