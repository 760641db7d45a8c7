/*
 * Adds the DUSK affix to armor in the player's other hand, spending the item. use first checks
 * that the other hand holds an ArmorItem. Through the equipment capability it then refuses a
 * second DUSK affix, and refuses when the total affix count has reached the rarity's cap. Only
 * then is the affix added and the single eye spent; every failure keeps the item.
 */
package com.jalnorex.item;

import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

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
 * 黄昏之眼 - 右键使用，注入"黄昏"词条到另一只手的护甲
 */
public class EyeOfDuskItem extends Item {

    public EyeOfDuskItem() {
        super(new Properties()
            .rarity(Rarity.EPIC)
            .stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack eyeStack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.success(eyeStack);
        }

        // 检查另一只手是否是护甲
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack offhand = player.getItemInHand(otherHand);

        if (offhand.isEmpty() || !(offhand.getItem() instanceof ArmorItem)) {
            player.displayClientMessage(
                Component.literal("副手需要放置装备！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(eyeStack);
        }

        // Armor without the equipment capability fails through orElse with no message.
        return offhand.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).map(cap -> {
            // 检查是否已有黄昏词条
            if (cap.hasAffix(EquipmentAffix.DUSK)) {
                player.displayClientMessage(
                    Component.literal("该装备已拥有黄昏词条！").withStyle(ChatFormatting.RED),
                    false
                );
                return InteractionResultHolder.fail(eyeStack);
            }

            // 检查词条上限
            if (cap.getTotalAffixCount() >= cap.getRarity().getAffixCap()) {
                player.displayClientMessage(
                    Component.literal("词条已满(" + cap.getRarity().getAffixCap() + "个)，无法添加！").withStyle(ChatFormatting.RED),
                    false
                );
                return InteractionResultHolder.fail(eyeStack);
            }

            // 注入黄昏词条
            cap.addAffix(EquipmentAffix.DUSK);
            // Spent only after both checks pass and the affix is added.
            eyeStack.shrink(1);

            player.displayClientMessage(
                Component.literal("黄昏之力注入装备！按X键激活").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
                false
            );
            return InteractionResultHolder.success(eyeStack);
        }).orElse(InteractionResultHolder.fail(eyeStack));
    }

    @Override
    public Component getDescription() {
        return Component.literal("黄昏之眼 ").withStyle(ChatFormatting.DARK_PURPLE)
                .append(Component.literal("\n§7右键使用，为副手装备注入黄昏词条\n§7激活后每秒损失10%血量，攻击力+300%\n§7按X键切换激活状态").withStyle(ChatFormatting.GRAY));
    }
}
