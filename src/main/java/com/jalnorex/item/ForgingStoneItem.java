/*
 * The forging stone tries to raise a held weapon's quality by one step. It does this only on the
 * server, and only when the weapon carries the weapon-level capability. The weapon is found by
 * looking at the main hand first and then the off hand. It must also have reached the level
 * QualityManager requires for its current quality. One stone is spent before the success roll. A
 * successful roll sets the next quality, resets level and experience, and rerolls affixes. A
 * failed roll leaves the weapon untouched.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.quality.QualityManager;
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

public class ForgingStoneItem extends Item {

    public ForgingStoneItem() {
        super(new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .stacksTo(64));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level,
                                                   Player player,
                                                   InteractionHand hand) {
        ItemStack stone = player.getItemInHand(hand);
        // Only the server changes anything. The client reports success straight away without
        // checking or consuming the stone.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stone);
        }

        // 检查主手是否有武器（锻造石在左/右手）
        ItemStack weapon = player.getMainHandItem();
        // This is an identity comparison. When the stone itself sits in the main hand, the weapon
        // must come from the off hand. Otherwise a non-empty main-hand item takes priority.
        if (weapon.isEmpty() || weapon == stone) {
            weapon = player.getOffhandItem();
        }
        // This is reached when neither hand holds anything but the stone. The message goes to the
        // action bar and nothing is consumed.
        if (weapon.isEmpty() || weapon == stone) {
            player.displayClientMessage(
                Component.literal("请手持武器！")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stone);
        }

        final ItemStack weaponRef = weapon;
        // Items without the weapon-level capability fall through to orElse and fail silently,
        // keeping the stone.
        return weaponRef.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    WeaponQuality currentQuality = cap.getQuality();

                    // 检查是否可以升级
                    if (!currentQuality.canUpgrade()) {
                        player.displayClientMessage(
                            Component.literal("已达最高品质！")
                                .withStyle(ChatFormatting.RED), true);
                        return InteractionResultHolder.fail(stone);
                    }

                    // A false canUpgrade and a null next quality both mean the top quality has
                    // been reached, so both give the same message and cost nothing.
                    WeaponQuality nextQuality = currentQuality.getNextQuality();
                    if (nextQuality == null) {
                        player.displayClientMessage(
                            Component.literal("已达最高品质！")
                                .withStyle(ChatFormatting.RED), true);
                        return InteractionResultHolder.fail(stone);
                    }

                    // 检查等级要求
                    int requiredLevel = QualityManager.getRequiredLevel(currentQuality);
                    // The gate uses the level QualityManager assigns to the current quality, not
                    // the target one. The check happens before the stone is shrunk, so an
                    // under-levelled weapon costs nothing.
                    if (cap.getLevel() < requiredLevel) {
                        player.displayClientMessage(
                            Component.literal("需要等级" + requiredLevel
                                + "才能升级！当前等级: " + cap.getLevel())
                                .withStyle(ChatFormatting.RED), true);
                        return InteractionResultHolder.fail(stone);
                    }

                    // ★ 获取升级成功率
                    double successRate = QualityManager.getUpgradeRate(nextQuality);

                    // 消耗锻造石（无论成败都消耗）
                    stone.shrink(1);

                    // 判定是否成功
                    if (QualityManager.rollSuccess(successRate)) {
                        // ★ 成功：升级品质
                        cap.setQuality(nextQuality);

                        // 重置等级和经验
                        cap.setLevel(1);
                        // Together with the level reset just above, progress restarts at level 1
                        // with zero experience. Affixes are then rerolled, with the ranged flag
                        // taken from CapabilityHandler.
                        cap.setExperience(0);

                        // 重新roll词条
                        cap.rollNewAffixes(
                            CapabilityHandler.isRangedWeapon(weaponRef));

                        // Success is announced in chat rather than on the action bar, coloured
                        // with the new quality's colour.
                        player.displayClientMessage(
                            Component.literal(weaponRef.getHoverName().getString()
                                + " 品质升级为 [" + nextQuality.getName() + "]!")
                                .withStyle(nextQuality.getColor()), false);

                        return InteractionResultHolder.success(stone);
                    } else {
                        // ★ 失败：品质不变，但材料已消耗
                        player.displayClientMessage(
                            Component.literal("锻造失败！品质未变。")
                                .withStyle(ChatFormatting.RED), false);

                        // The stone was already shrunk before the roll, so a failed forge still
                        // costs one stone even though the result is fail.
                        return InteractionResultHolder.fail(stone);
                    }
                })
                .orElse(InteractionResultHolder.fail(stone));
    }

    /**
     * Builds a gold name line followed by a gray usage line.
     */
    public Component getDescription() {
        return Component.literal("锻造石").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(
                        "\n§7右键使用，提升武器品质")
                        .withStyle(ChatFormatting.GRAY));
    }
}
