/*
 * The malicious crystal, used on a living entity, raises that monster one rarity step through the
 * chain NORMAL, ELITE, EPIC, LEGENDARY, MYTHIC. Players are refused, as are entities without the
 * monster capability and entities already past the last step. On success, one crystal is spent,
 * the level is rerolled for the new rarity, and newly rolled affixes are appended to the existing
 * ones. Stats are then flagged as unapplied and reapplied at once, and the display name is
 * refreshed.
 */
package com.jalnorex.item;

import com.jalnorex.monster.MonsterAffix;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterLevelCapability;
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
 * 恶意结晶 - 右键怪物使其升级（提升稀有度/等级/词条）
 */
public class MaliciousCrystalItem extends Item {

    /**
     * The stack size of 1 means a successful use empties the held stack.
     */
    public MaliciousCrystalItem() {
        super(new Item.Properties()
                .rarity(Rarity.RARE)
                .stacksTo(1));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack,
                                                   Player player,
                                                   LivingEntity target,
                                                   InteractionHand hand) {
        // Only the server edits the monster. The client returns straight away with nothing
        // changed.
        if (player.level().isClientSide) {
            return InteractionResult.sidedSuccess(false);
        }

        // 不能对玩家使用
        if (target instanceof Player) {
            // Players are rejected before any capability lookup, so the crystal is never spent on
            // them.
            player.displayClientMessage(
                Component.literal("无法对玩家使用！")
                    .withStyle(ChatFormatting.RED), false);
            return InteractionResult.FAIL;
        }

        // 检查怪物是否已有等级能力
        return MonsterCapabilityHandler.getCapability(target)
                .map(cap -> {
                    // This is reached only for entities carrying the monster capability. All
                    // others get FAIL from orElse, with no message and no cost.
                    MonsterRarity currentRarity = cap.getRarity();
                    MonsterRarity nextRarity = getNextRarity(currentRarity);
                    // MYTHIC, and any rarity not listed in getNextRarity, gives null. That stops
                    // here, before the crystal is used.
                    if (nextRarity == null) {
                        player.displayClientMessage(
                            Component.literal(target.getName().getString()
                                + " 已是最高等级！")
                                .withStyle(ChatFormatting.RED), false);
                        return InteractionResult.FAIL;
                    }

                    // 消耗结晶
                    stack.shrink(1);

                    // 升级稀有度
                    cap.setRarity(nextRarity);

                    // 刷新等级
                    int newLevel = nextRarity.rollLevel();
                    // The level is replaced by a fresh roll for the new rarity rather than raised
                    // from the old value.
                    cap.setLevel(newLevel);

                    // 追加词条
                    List<MonsterAffix> existing = new ArrayList<>(cap.getAffixes());
                    // Existing affixes are copied and kept. rollAffixes receives them along with
                    // the new rarity's count, and whatever it returns is appended. For example, a
                    // monster with 2 affixes ends with those 2 plus every affix returned.
                    int needCount = nextRarity.getAffixCount();
                    List<MonsterAffix> newAffixes = MonsterAffix.rollAffixes(
                        needCount, existing);
                    existing.addAll(newAffixes);
                    cap.setAffixes(existing);
                    // The flag is cleared just before applyStats so the handler treats the new
                    // rarity, level and affixes as not yet applied.
                    cap.setStatsApplied(false);

                    // 立即应用属性
                    MonsterStatHandler.applyStats(target);
                    // The name is rebuilt after the stat update, so it reflects the updated
                    // capability before the result message reads it.
                    MonsterCapabilityHandler.refreshDisplayName(target);

                    // 显示结果
                    player.displayClientMessage(
                        Component.literal(target.getName().getString()
                            + " 被恶意侵蚀，升为 ")
                            .append(Component.literal("[" + nextRarity.getDisplayName()
                                + " Lv." + newLevel + "]")
                                .withStyle(nextRarity.getColor())), false);

                    return InteractionResult.SUCCESS;
                })
                .orElse(InteractionResult.FAIL);
    }

    /**
     * Maps each rarity to the next one up. MYTHIC and any other value fall to default and return
     * null, meaning no further upgrade.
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

    public Component getDescription() {
        return Component.literal("恶意结晶").withStyle(ChatFormatting.DARK_PURPLE)
                .append(Component.literal(
                        "\n§7右键怪物，以其侵蚀，提升稀有度")
                        .withStyle(ChatFormatting.GRAY));
    }
}
