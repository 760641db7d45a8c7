/*
 * Plain stackable item with uncommon rarity and up to 64 per stack; it has no use behaviour of its
 * own here and only overrides getDescription to return a styled name plus a gray second line.
 */
package com.jalnorex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class RecastingStoneItem extends Item {
    public RecastingStoneItem() {
        super(new Item.Properties().rarity(Rarity.UNCOMMON).stacksTo(64));
    }

    @Override
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.literal("重铸石").withStyle(net.minecraft.ChatFormatting.AQUA)
                .append(net.minecraft.network.chat.Component.literal("\n§7在武器重铸台上重洗词条").withStyle(net.minecraft.ChatFormatting.GRAY));
    }
}
