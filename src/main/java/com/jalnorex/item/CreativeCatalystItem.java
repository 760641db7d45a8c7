/*
 * Raises a living non-player entity's monster rarity by one tier when the item is used on it.
 * interactLivingEntity reads the monster capability and asks getNextRarity for the next tier. It
 * then sets the rarity, rolls a fresh level, appends newly rolled affixes to the old ones,
 * re-applies stats and refreshes the name. A player target, an entity already at the top tier or
 * an entity without the capability fails and keeps the item.
 */
package com.jalnorex.item;

import com.jalnorex.monster.MonsterAffix;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.monster.MonsterStatHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 创造催化剂 - 右键怪物提升其稀有度一级
 */
public class CreativeCatalystItem extends Item {

    public CreativeCatalystItem() {
        super(new Properties()
            .rarity(Rarity.RARE)
            .stacksTo(1));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (player.level().isClientSide()) {
            // The client returns at once, so every capability change below happens only on the
            // server.
            return InteractionResult.sidedSuccess(false);
        }

        // 不能对玩家使用
        if (target instanceof Player) {
            player.displayClientMessage(
                Component.literal("无法对玩家使用！").withStyle(ChatFormatting.RED),
                false
            );
            return InteractionResult.FAIL;
        }

        // An entity without the monster capability falls through to orElse and fails without
        // spending the item.
        return MonsterCapabilityHandler.getCapability(target).map(cap -> {
            MonsterRarity currentRarity = cap.getRarity();
            MonsterRarity nextRarity = getNextRarity(currentRarity);

            if (nextRarity == null) {
                // 已经是最高稀有度
                player.displayClientMessage(
                    Component.literal(target.getName().getString() + " 已是最高等级！").withStyle(ChatFormatting.RED),
                    false
                );
                return InteractionResult.FAIL;
            }

            // The item is spent only after the top-tier check passes, so a failed attempt keeps
            // it; with a stack size of 1 this empties the slot.
            stack.shrink(1);

            // 提升稀有度并重新抽取等级；保留已有词条，再追加新稀有度对应数量的词条
            cap.setRarity(nextRarity);
            int newLevel = nextRarity.rollLevel();
            cap.setLevel(newLevel);

            // The current affixes are copied into a mutable list and the new rarity's full affix
            // count is rolled on top, so the total grows instead of being replaced: for example, 2
            // existing affixes and a count of 3 give 5.
            List<MonsterAffix> existing = new ArrayList<>(cap.getAffixes());
            int need = nextRarity.getAffixCount();
            List<MonsterAffix> newAffs = MonsterAffix.rollAffixes(need, existing);
            existing.addAll(newAffs);
            cap.setAffixes(existing);

            // 重新应用属性
            cap.setStatsApplied(false);
            MonsterStatHandler.applyStats(target);

            // 刷新显示名
            MonsterCapabilityHandler.refreshDisplayName(target);

            player.displayClientMessage(
                Component.literal(target.getName().getString() + " 升级为 ")
                    .append(Component.literal("[" + nextRarity.getDisplayName() + " Lv." + newLevel + "]")
                        .withStyle(nextRarity.getColor())),
                false
            );
            return InteractionResult.SUCCESS;
        }).orElse(InteractionResult.FAIL);
    }

    /**
     * Maps each tier to the one above it, from NORMAL to ELITE up through LEGENDARY to MYTHIC.
     * MYTHIC and any other value reach default and yield null, which the caller treats as already
     * at the top.
     */
    private MonsterRarity getNextRarity(MonsterRarity current) {
        return switch (current) {
            case NORMAL -> MonsterRarity.ELITE;
            case ELITE -> MonsterRarity.EPIC;
            case EPIC -> MonsterRarity.LEGENDARY;
            case LEGENDARY -> MonsterRarity.MYTHIC;
            default -> null;
        };
    }

    @Override
    public Component getDescription() {
        return Component.literal("创造催化剂").withStyle(ChatFormatting.AQUA)
                .append(Component.literal("\n§7右键怪物，提升其稀有度").withStyle(ChatFormatting.GRAY));
    }
}
