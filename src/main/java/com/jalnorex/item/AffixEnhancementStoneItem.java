/*
 * Defines a rare enhancement-stone item that stacks to 64, always shows the enchantment glint, and
 * carries a multi-line coloured description.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 词条强化石：在武器强化台中配合武器使用，每次使指定词条+1级。
 */
public class AffixEnhancementStoneItem extends Item {

    public AffixEnhancementStoneItem() {
        super(new Item.Properties()
                .rarity(Rarity.RARE)
                .stacksTo(64));
    }

    @Override
    public Component getDescription() {
        // Each line after the first starts with a newline and a section-sign colour code, so it
        // renders as its own coloured line.
        return Component.literal("词条强化石 ")
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal("\n§7蕴含词条之力的强化之石")
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal("\n§7在武器强化台中，配合武器使用")
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal("\n§b可选择一条词条强化（每次+1级）")
                        .withStyle(ChatFormatting.AQUA))
                .append(Component.literal("\n§e词条最高10级，满级比原词条强400%")
                        .withStyle(ChatFormatting.GOLD));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Returns true for every stack, so the glint shows even without enchantments.
        return true;
    }
}
