/*
 * Marks a legendary weapon held in either hand with the divine-fire flag. This is the first of two
 * steps; the second is DivineIronItem's ascension to mythic. use picks the weapon, reads its
 * weapon-level capability and checks quality, level and whether the flag is already set, in that
 * order. Only when all three pass does it set the flag and spend one item, and failures report on
 * the action bar and keep the stack.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * 神火道具 - 用于锻造模板
 */
public class DivineFireItem extends Item {

    public DivineFireItem() {
        super(new Properties()
            .rarity(Rarity.EPIC)
            .stacksTo(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack fireStack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.success(fireStack);
        }

        // 获取要锻造的武器（主手优先，否则副手）
        ItemStack weapon = player.getMainHandItem();
        // The identity check skips this fire stack itself, so using it from the main hand makes
        // the off hand the weapon slot.
        if (weapon.isEmpty() || weapon == fireStack) {
            weapon = player.getOffhandItem();
        }

        // Both hands empty, or holding only this stack, ends here.
        if (weapon.isEmpty() || weapon == fireStack) {
            player.displayClientMessage(
                Component.literal("请手持武器！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(fireStack);
        }

        // A held item without the weapon-level capability falls through to orElse and fails with
        // no message.
        return weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
            // 检查品质
            if (cap.getQuality() != WeaponQuality.LEGENDARY) {
                player.displayClientMessage(
                    Component.literal("需要传说品质武器！").withStyle(ChatFormatting.RED),
                    true
                );
                return InteractionResultHolder.fail(fireStack);
            }

            // 检查等级
            if (cap.getLevel() < 60) {
                player.displayClientMessage(
                    Component.literal("需要等级60！当前等级: " + cap.getLevel()).withStyle(ChatFormatting.RED),
                    true
                );
                return InteractionResultHolder.fail(fireStack);
            }

            // 检查是否已应用神火
            if (cap.isDivineFireApplied()) {
                // 已经应用过神火，给出提示
                player.displayClientMessage(
                    Component.literal("已经应用神火！使用神铁升华。").withStyle(ChatFormatting.RED),
                    true
                );
                return InteractionResultHolder.fail(fireStack);
            }

            // 应用神火
            cap.setDivineFireApplied(true);

            // 消耗神火
            fireStack.shrink(1);

            player.displayClientMessage(
                Component.literal("神火已应用！使用神铁升华为神话。").withStyle(ChatFormatting.GOLD),
                false
            );

            return InteractionResultHolder.success(fireStack);
        }).orElse(InteractionResultHolder.fail(fireStack));
    }

    @Override
    public Component getDescription() {
        return Component.literal("神火").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("\n§7锻造模板，右键使用于传说武器").withStyle(ChatFormatting.GRAY));
    }
}
