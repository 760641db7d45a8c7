/*
 * Spends one item on a held weapon to either ascend it or enhance it, choosing by the state of its
 * weapon-level capability. A legendary weapon carrying the divine-fire flag (set by
 * DivineFireItem) becomes mythic. It restarts at level 1 with zero experience, has its flag
 * cleared and gets new affixes. A mythic weapon instead gains one enhance level per use. A
 * legendary weapon without the flag, any other quality, or an item lacking the capability fails
 * and keeps the stack.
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
 * 神铁道具 - 升华传说武器为神话品质，或增加神话武器强化等级
 */
public class DivineIronItem extends Item {

    public DivineIronItem() {
        super(new Properties()
            .rarity(Rarity.EPIC)
            .stacksTo(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack ironStack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.success(ironStack);
        }

        ItemStack weapon = player.getMainHandItem();
        // Identity against this stack makes the off hand the weapon slot when the iron is used
        // from the main hand.
        if (weapon.isEmpty() || weapon == ironStack) {
            weapon = player.getOffhandItem();
        }

        if (weapon.isEmpty() || weapon == ironStack) {
            player.displayClientMessage(
                Component.literal("请手持武器！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(ironStack);
        }

        // The weapon is copied into a final local because weapon is reassigned above and the
        // lambda can only capture effectively final variables.
        final ItemStack finalWeapon = weapon;
        return weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {

            // ── 情况1：传说武器已应用神火 → 升华为神话 ──
            if (cap.getQuality() == WeaponQuality.LEGENDARY && cap.isDivineFireApplied()) {
                cap.setQuality(WeaponQuality.MYTHIC);
                cap.setLevel(1);
                cap.setExperience(0);
                // Clearing the flag leaves nothing for DivineFireItem to act on later, since that
                // item requires legendary quality.
                cap.setDivineFireApplied(false);

                // Whether the weapon is ranged decides which affixes rollNewAffixes rolls for the
                // new mythic weapon.
                boolean isRanged = CapabilityHandler.isRangedWeapon(finalWeapon);
                cap.rollNewAffixes(isRanged);

                ironStack.shrink(1);

                player.displayClientMessage(
                    Component.literal(finalWeapon.getHoverName().getString() + " 升华为神话品质！")
                        .withStyle(ChatFormatting.RED),
                    false
                );
                return InteractionResultHolder.success(ironStack);
            }

            // ── 情况2：神话武器 → 增加强化等级 ──
            if (cap.getQuality() == WeaponQuality.MYTHIC) {
                // Each iron adds exactly one level, for example from 3 to 4, and the message reads
                // back the new value.
                cap.setEnhanceLevel(cap.getEnhanceLevel() + 1);
                ironStack.shrink(1);

                player.displayClientMessage(
                    Component.literal(finalWeapon.getHoverName().getString() + " 强化 +"
                            + cap.getEnhanceLevel() + "！")
                        .withStyle(ChatFormatting.DARK_RED),
                    false
                );
                return InteractionResultHolder.success(ironStack);
            }

            // ── 情况3：传说武器但未应用神火 → 提示先使用神火 ──
            if (cap.getQuality() == WeaponQuality.LEGENDARY) {
                player.displayClientMessage(
                    Component.literal("请先使用神火！").withStyle(ChatFormatting.RED),
                    true
                );
                return InteractionResultHolder.fail(ironStack);
            }

            // Every quality other than legendary and mythic ends here.
            player.displayClientMessage(
                Component.literal("需要传说品质武器！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(ironStack);
        }).orElse(InteractionResultHolder.fail(ironStack));
    }

    @Override
    public Component getDescription() {
        return Component.literal("神铁").withStyle(ChatFormatting.RED)
                .append(Component.literal("\n§7锻造材料，配合神火升华武器").withStyle(ChatFormatting.GRAY));
    }
}
