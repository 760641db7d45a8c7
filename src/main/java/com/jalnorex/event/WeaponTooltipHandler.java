/*
 * Adds a block of weapon-progress lines to an item's tooltip whenever the stack carries the
 * weapon-level capability. The static handler reads quality, level, experience, stat bonuses,
 * affixes, effects and upgrade flags from that capability. It builds them into an ordered list of
 * styled lines, then splices the whole list into the tooltip just below the item name.
 * getProgressBar is its only helper and turns experience into a fixed-width text bar. Stacks
 * without the capability are left untouched, because all the work happens inside ifPresent.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * =====================================================
 * 武器提示事件处理器
 * =====================================================
 * 在物品提示中添加武器等级信息
 * [等级] [等级/经验进度条] [攻击力/攻速加成] [词条] [其他显示]
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponTooltipHandler {

    /**
     * Runs each time Forge builds a tooltip; it returns nothing and changes the event's tooltip
     * list in place.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // The list is live, so the inserts at the end change what is displayed.
        List<Component> tooltip = event.getToolTip();

        // 检查是否是武器能力已启用
        stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            // Read once up front; level and quality are used again further down for the upgrade
            // and cap hints.
            WeaponQuality quality = cap.getQuality();
            int level = cap.getLevel();
            int xp = cap.getExperience();
            int reqXp = cap.getRequiredExperience();

            // 构建新的行
            ArrayList<MutableComponent> newLines = new ArrayList<>();

            // 第1行: [品质] Lv.等级
            newLines.add(Component.literal("[" + quality.getName() + "] ")
                    .withStyle(quality.getColor())
                    .append(Component.literal("Lv." + level).withStyle(ChatFormatting.WHITE)));

            // 第2行: [等级/经验进度条] xp/reqXp
            String progressBar = getProgressBar(xp, reqXp, 15);
            // Example: xp 30 and reqXp 60 fill 7 of 15 cells, giving "[███████░░░░░░░░] 30/60".
            newLines.add(Component.literal(progressBar + " " + xp + "/" + reqXp).withStyle(ChatFormatting.GRAY));

            // 第3行: 攻击力加成（品质基础+等级加成）
            float totalDamage = quality.getDamageBonus() + cap.getLevelDamageBonus();
            // Shown only when the combined bonus is positive; a zero or negative sum hides the
            // row. Example: quality 1.0 plus level 0.5 prints "+1.5 攻击力".
            if (totalDamage > 0) {
                newLines.add(Component.literal("+" + String.format("%.1f", totalDamage) + " 攻击力")
                        .withStyle(ChatFormatting.RED));
            }

            // 第4行: 攻击速度加成（品质基础+等级加成）
            float totalSpeed = quality.getSpeedBonus() + cap.getLevelSpeedBonus();
            if (totalSpeed > 0) {
                // Speed is held as a fraction, so 0.125 prints as "+12.5%"; the doubled %% emits a
                // literal percent sign.
                newLines.add(Component.literal("+" + String.format("%.1f%%", totalSpeed * 100) + " 攻击速度")
                        .withStyle(ChatFormatting.AQUA));
            }

            // 第5行及后续: 词条
            Map<WeaponAffix, Double> affixes = cap.getAffixes();
            // With no affixes, both the blank spacer and the heading are left out.
            if (!affixes.isEmpty()) {
                newLines.add(Component.literal(""));
                newLines.add(Component.literal("⚒ 铸词：").withStyle(ChatFormatting.GREEN));
                // Lines follow whatever iteration order the map returned by getAffixes yields.
                for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
                    WeaponAffix affix = entry.getKey();
                    double value = entry.getValue();
                    // The true-damage test comes first, so an affix with that flag gets this line
                    // even if it also equals one of the constants below.
                    if (affix.isTrueDamage()) {
                        // The named branches print fixed text and ignore the stored value; only
                        // the final else branch shows the number.
                        newLines.add(Component.literal("  ✦ 真伤 - 攻击无视护甲")
                                .withStyle(ChatFormatting.RED));
                    } else if (affix == WeaponAffix.QI_BLOOD_RIVER) {
                        // 气血长河效果显示
                        newLines.add(Component.literal("  ✦ 气血长河 - +20% 生命上限")
                                .withStyle(ChatFormatting.RED));
                    } else if (affix == WeaponAffix.ARMOR_BLADE) {
                        // 披坚执锐效果显示
                        newLines.add(Component.literal("  ✦ 披坚执锐 - +10% 攻击力 +10% 护甲")
                                .withStyle(ChatFormatting.GOLD));
                    } else if (affix == WeaponAffix.LIGHTNING_SPEED) {
                        // 电光石火效果显示
                        newLines.add(Component.literal("  ✦ 电光石火 - +10% 攻击速度 +10% 移动速度")
                                .withStyle(ChatFormatting.AQUA));
                    } else if (affix == WeaponAffix.MENDING) {
                        // From here on, branches take their colour from the affix itself instead
                        // of a fixed colour.
                        newLines.add(Component.literal("  ✦ 修复 - 经验值修复耐久度")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.UNBREAKING) {
                        newLines.add(Component.literal("  ✦ 耐久 - 减少耐久损耗")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.LOOTING) {
                        newLines.add(Component.literal("  ✦ 掠夺 - 增加掉落物")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.SWEEPING) {
                        newLines.add(Component.literal("  ✦ 横扫 - 增强横扫攻击")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.STEEL_BONE) {
                        newLines.add(Component.literal("  ✦ 钢筋铁骨 - +15% 防御力")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.BERSERK) {
                        newLines.add(Component.literal("  ✦ 狂暴 - +20% 攻击力")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.IMMOVABLE) {
                        newLines.add(Component.literal("  ✦ 不动如山 - +20% 盔甲韧性")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.VOID_GRASP) {
                        newLines.add(Component.literal("  ✦ 虚空之握 - 额外造成攻击力2%的虚空伤害")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.OVERCHARGE) {
                        newLines.add(Component.literal("  ✦ 超限蓄力 - 箭矢伤害+15%")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.RAPID_FIRE) {
                        newLines.add(Component.literal("  ✦ 速射 - 攻击速度+15%")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.VOLLEY) {
                        newLines.add(Component.literal("  ✦ 齐射 - 20%几率额外造成50%伤害")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.LONG_RANGE) {
                        newLines.add(Component.literal("  ✦ 远距 - 15格外伤害+20%")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.FIRE_ASPECT) {
                        newLines.add(Component.literal("  ✦ 火焰附加 - 点燃目标")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.THORNS) {
                        newLines.add(Component.literal("  ✦ 荆棘 - 反弹伤害")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_ARMOR_PIERCE) {
                        newLines.add(Component.literal("  ✦ 穿甲 - 子弹伤害+10%")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_HEADSHOT) {
                        newLines.add(Component.literal("  ✦ 精准猎杀 - 爆头伤害+15%")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_BULLET_PIERCE) {
                        newLines.add(Component.literal("  ✦ 弹药贯穿 - 子弹穿透敌人")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_KNOCKBACK) {
                        newLines.add(Component.literal("  ✦ 强力击退 - 增强击退效果")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_INCENDIARY) {
                        newLines.add(Component.literal("  ✦ 灼烧弹 - 点燃目标3秒")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_FROST) {
                        newLines.add(Component.literal("  ✦ 冰霜 - 命中减速目标4秒")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_SECOND_HIT) {
                        newLines.add(Component.literal("  ✦ 二次伤害 - 额外造成40%伤害")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_IMPACT) {
                        newLines.add(Component.literal("  ✦ 冲击 - 伤害+10%，命中击退目标")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.TRUE_WAR) {
                        newLines.add(Component.literal("  ✦ 真武 - 右键启动，每秒消耗10%生命并转化为等额攻击力")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.INSIGHT) {
                        newLines.add(Component.literal("  ✦ 看破 - 目标被看破：暴击伤害+15%/级，被暴击率+5%/级")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.RELAY) {
                        newLines.add(Component.literal("  ✦ 接力 - 每次命中攻击速度+0.05/层，3秒未命中重置")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.COMBO) {
                        newLines.add(Component.literal("  ✦ 连击 - 命中概率触发：概率10%+5%/级，额外造成最终伤害20%/级伤害")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.MITOSIS) {
                        newLines.add(Component.literal("  ✦ 有丝分裂 - 30%概率分裂出50%伤害的两次额外攻击")
                                .withStyle(affix.getColor()));
                    } else if (affix == WeaponAffix.CHARGED_STRIKE) {
                        newLines.add(Component.literal("  ✦ 蓄力一击 - 手持蓄力，每秒伤害+20%，最多8秒")
                                .withStyle(affix.getColor()));
                    } else {
                        // 显示词条数值
                        String prefix = value >= 0 ? "+" : "";
                        // Fallback for any other affix. For example, 2.5 gives "+2.5", while -1.5
                        // gives "-1.5" because the minus sign comes from the format itself.
                        newLines.add(Component.literal("  ✦ " + affix.getName() + ": " + prefix + String.format("%.1f", value))
                                .withStyle(affix.getColor()));
                    }

                    // 显示词条等级 (复利显示)
                    int affixLvl = cap.getAffixLevel(affix);
                    // Each branch above adds exactly one line, so the last element is this affix's
                    // line and the level suffix attaches to it.
                    if (affixLvl > 0 && !newLines.isEmpty()) {
                        MutableComponent line = newLines.get(newLines.size() - 1);
                        
                        // 计算叠加加成百分比：pow(1.2, count)
                        double mult = Math.pow(1.2, affixLvl);
                        // Example: level 3 gives 1.2^3 = 1.728, shown as +73%; level 10 gives
                        // about 6.19, shown as +519%.
                        int pct = (int) Math.round((mult - 1.0) * 100);
                        
                        // The inline § codes switch the percentage to aqua (§b) and back to gray
                        // (§7) inside one literal; the outer GRAY style colours the rest of the
                        // suffix.
                        String suffix = " Lv." + affixLvl + " (§b+" + pct + "%§7)";
                        // At level 10 or above the label reads MAX with a gold (§6) percentage,
                        // and the percentage still comes from the real level.
                        if (affixLvl >= 10) {
                            suffix = " Lv.MAX (§6+" + pct + "%§7)";
                        }
                        line.append(Component.literal(suffix).withStyle(ChatFormatting.GRAY));
                    }
                }
            }

            // 特殊效果 - 需要按住shift查看，ranged_only效果仅远程武器可见
            List<WeaponEffect> effects = cap.getEffects();
            // Computed once and reused for every effect in the filter loop.
            boolean isRanged = CapabilityHandler.isRangedWeapon(stack);
            List<WeaponEffect> visibleEffects = new ArrayList<>();
            for (WeaponEffect e : effects) {
                // Ranged-only effects are dropped on non-ranged weapons before the Shift check, so
                // the hint line appears only when at least one effect would be shown.
                if (e.isRangedOnly() && !isRanged) continue;
                visibleEffects.add(e);
            }
            if (!visibleEffects.isEmpty()) {
                newLines.add(Component.literal(""));
                // Shift state is read while the tooltip is built, so holding Shift switches
                // between the full list and the single hint line.
                if (Screen.hasShiftDown()) {
                    // 按住shift显示详细特殊效果
                    newLines.add(Component.literal("★ 特殊效果：").withStyle(ChatFormatting.GOLD));
                    for (WeaponEffect effect : visibleEffects) {
                        // 终极蓄力特殊处理 — 详细说明
                        if (effect == WeaponEffect.ULTIMATE_CHARGE) {
                            // ULTIMATE_CHARGE gets a hand-written multi-line description instead
                            // of its name and description.
                            newLines.add(Component.literal("  终极蓄力 - 4段蓄力射击")
                                    .withStyle(effect.getColor()));
                            newLines.add(Component.literal("    第一段2秒,之后每段+3秒")
                                    .withStyle(ChatFormatting.GRAY));
                            newLines.add(Component.literal("    每段+15%伤害,蓄力时释放环状粒子")
                                    .withStyle(ChatFormatting.GRAY));
                            newLines.add(Component.literal("    击中后3范围内AOE伤害")
                                    .withStyle(ChatFormatting.GRAY));
                            // Skips the generic line below so this effect is not listed twice.
                            continue;
                        }
                        // Every other visible effect gets one line built from its own name,
                        // description and colour.
                        newLines.add(Component.literal("  " + effect.getName() + " - " + effect.getDescription())
                                .withStyle(effect.getColor()));
                    }
                } else {
                    // 未按住shift时只显示提示
                    newLines.add(Component.literal("按住 Shift 查看特殊效果").withStyle(ChatFormatting.DARK_GRAY));
                }
            }

            // 神火显示
            if (cap.isDivineFireApplied()) {
                // Shown whenever the flag is set, whatever the quality or level.
                newLines.add(Component.literal("✨ 神火已应用，使用神铁升华").withStyle(ChatFormatting.GOLD));
            }

            // 满级提示（可升级品质）或传说提示
            if (level >= quality.getMaxLevel() && quality.canUpgrade()) {
                // Both hints sit in one if/else chain, so at most one appears; a legendary weapon
                // that also passes the first test gets only the forging-stone hint.
                newLines.add(Component.literal("▶ 已满级，右键使用锻造石升级品质")
                        .withStyle(ChatFormatting.GREEN));
            } else if (quality == WeaponQuality.LEGENDARY && level >= 60 && !cap.isDivineFireApplied()) {
                // Appears only while divine fire has not been applied; once applied, the
                // divine-fire line above is shown instead.
                newLines.add(Component.literal("▶ 右键使用神火+神铁升华为神话")
                        .withStyle(ChatFormatting.RED));
            }

            // 神铁强化等级显示
            if (cap.getEnhanceLevel() > 0) {
                // The multiplier is printed with two decimals, so a value of 1.2 shows as "x1.20";
                // the line stays hidden at enhance level 0.
                newLines.add(Component.literal("✨ 神铁强化 +" + cap.getEnhanceLevel() + "（攻击力与词条加成 x" + String.format("%.2f", cap.getEnhanceMultiplier()) + "）")
                        .withStyle(ChatFormatting.DARK_RED));
            }

            // 神话100级上限提示
            if (quality == WeaponQuality.MYTHIC && level >= 100) {
                // Shown only for mythic quality at level 100 or above.
                newLines.add(Component.literal("★ 已达最高境界 ★").withStyle(ChatFormatting.DARK_RED));
            }

            // 将新行插入到物品名称之后
            int insertIndex = Math.min(1, tooltip.size());
            // The insert index is 1 (just below the name line) for a non-empty tooltip and 0 for
            // an empty one. Walking newLines backwards while inserting at the same index keeps
            // their order: for A, B and C, inserting C, then B, then A gives name, A, B, C.
            for (int i = newLines.size() - 1; i >= 0; i--) {
                tooltip.add(insertIndex, newLines.get(i));
            }
        });
    }

    /**
     * 生成进度条
     */
    private static String getProgressBar(int current, int max, int length) {
        // A non-positive requirement is drawn as a full bar, so the division below never runs with
        // a zero or negative divisor.
        if (max <= 0) return "[" + "█".repeat(length) + "]";
        // The cast truncates, so 59 of 60 gives 14.75, which becomes 14 filled cells; the bar
        // fills completely only when current reaches max.
        int filled = (int) ((float) current / max * length);
        // Clamps overflow when experience exceeds the requirement. For example, 90 of 60 would be
        // 22 cells, so it is capped at 15.
        filled = Math.min(filled, length);
        return "[" + "█".repeat(filled) + "░".repeat(length - filled) + "]";
    }
}
