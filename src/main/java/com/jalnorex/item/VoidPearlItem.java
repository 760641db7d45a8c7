/*
 * Decorative stackable item, uncommon and up to 16 per stack, with a styled two-line description.
 */
package com.jalnorex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class VoidPearlItem extends Item {
    public VoidPearlItem() {
        super(new Item.Properties().rarity(Rarity.UNCOMMON).stacksTo(16));
    }

    @Override
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.literal("虚空珍珠").withStyle(net.minecraft.ChatFormatting.DARK_PURPLE)
                .append(net.minecraft.network.chat.Component.literal("\n§7散发着虚空之力的末影珍珠碎片").withStyle(net.minecraft.ChatFormatting.GRAY));
    }

    /**
     * Returning true for every stack makes it always render with the enchantment glint, whether or
     * not it carries enchantments.
     */
    @Override
    public boolean isFoil(ItemStack stack) { return true; }
}
