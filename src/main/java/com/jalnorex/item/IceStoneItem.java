/*
 * A material item with no use action of its own: stacks to 16, always renders with the enchantment
 * glint, and exposes a cyan-and-gray description.
 */
package com.jalnorex.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class IceStoneItem extends Item {
    public IceStoneItem() {
        super(new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .stacksTo(16));
    }

    public Component getDescription() {
        return Component.literal("寒冰石").withStyle(ChatFormatting.AQUA)
                .append(Component.literal("\n§7球形冰块，蕴含寒冰之力")
                        .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns true for every stack, so the glint never depends on stack data.
     */
    public boolean isFoil(ItemStack stack) { return true; }
}
