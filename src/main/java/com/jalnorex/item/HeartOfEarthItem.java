/*
 * The Heart of Earth adds the EARTH_GUARD affix to armor held in the hand the heart is not in. All
 * work happens on the server. The item must be an ArmorItem carrying the equipment-level
 * capability. The armor must not already have the affix, and it needs a free slot under its
 * rarity's affix cap. The heart is consumed only after the affix has been added.
 */
package com.jalnorex.item;

import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * 大地之心 - 右键副手装备，为装备添加大地庇护词条
 */
public class HeartOfEarthItem extends Item {

    /**
     * The stack size of 1 means each successful use empties the held stack.
     */
    public HeartOfEarthItem() {
        super(new Item.Properties()
                .rarity(Rarity.EPIC)
                .stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level,
                                                   Player player,
                                                   InteractionHand hand) {
        ItemStack heart = player.getItemInHand(hand);
        // Only the server applies the affix. The client returns success without checking anything.
        if (level.isClientSide) {
            return InteractionResultHolder.success(heart);
        }

        // ★ 一只手持有大地之心，另一只手必须有盔甲
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Despite its name, offhand holds whichever hand the heart is not in. With the heart in
        // the off hand, this is the main-hand item.
        ItemStack offhand = player.getItemInHand(otherHand);

        // Only ArmorItem instances qualify. An empty hand or any other item fails with an
        // action-bar message and the heart is kept.
        if (offhand.isEmpty() || !(offhand.getItem() instanceof ArmorItem)) {
            player.displayClientMessage(
                Component.literal("副手需要放置装备！")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(heart);
        }

        // Armor lacking the equipment-level capability fails silently through orElse, without
        // using the heart.
        return offhand.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> {
                    // 检查是否已有大地庇护词条
                    if (cap.hasAffix(EquipmentAffix.EARTH_GUARD)) {
                        player.displayClientMessage(
                            Component.literal("该装备已拥有大地庇护词条！")
                                .withStyle(ChatFormatting.RED), false);
                        return InteractionResultHolder.fail(heart);
                    }

                    // 检查词条是否已满（大地庇护词条与其他词条共享词条栏位）
                    if (cap.getTotalAffixCount() >= cap.getRarity().getAffixCap()) {
                        // The cap comes from the armor's own rarity and counts all affixes
                        // together. For example, with a cap of 3 and 3 affixes already present,
                        // the heart is refused and kept.
                        player.displayClientMessage(
                            Component.literal("词条已满(" + cap.getRarity().getAffixCap() + "个)，无法添加！")
                                .withStyle(ChatFormatting.RED), false);
                        return InteractionResultHolder.fail(heart);
                    }

                    // ★ 注入大地庇护词条
                    cap.addAffix(EquipmentAffix.EARTH_GUARD);
                    // The heart is shrunk only after both checks above have passed and the affix
                    // has been added, so refused attempts never cost it.
                    heart.shrink(1);

                    player.displayClientMessage(
                        Component.literal("大地庇护之力注入装备！防御+50%，韧性+20%，速度-40%")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);

                    return InteractionResultHolder.success(heart);
                })
                .orElse(InteractionResultHolder.fail(heart));
    }

    /**
     * Builds a gold name line followed by gray lines for usage and the stat changes.
     */
    public Component getDescription() {
        return Component.literal("大地之心 ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(
                        "\n§7右键使用，为副手装备添加大地庇护词条"
                        + "\n§7防御力+50%，盔甲韧性+20%，移动速度-40%")
                        .withStyle(ChatFormatting.GRAY));
    }
}
