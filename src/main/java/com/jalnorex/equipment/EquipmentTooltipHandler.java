/*
 * Adds level, experience, stat and affix lines to the client tooltip of armor items that carry the
 * equipment-level capability. The handler reads everything from that capability and its rarity. It
 * inserts a rarity-prefixed name right after the first tooltip line, then appends lines in order:
 * info, stats, upgrade status, an affix summary, quality bonuses and per-affix details. Items that
 * are not ArmorItem, or that lack the capability, keep their tooltip untouched.
 */
package com.jalnorex.equipment;

import com.jalnorex.monster.MonsterAffix;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 防具提示处理器
 */
@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT)
public class EquipmentTooltipHandler {
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        // Only ArmorItem stacks are decorated; any other item returns before the capability is
        // looked up.
        if (!(stack.getItem() instanceof ArmorItem)) {
            return;
        }
        
        List<Component> tooltip = event.getToolTip();
        if (tooltip == null) return;
        
        // ifPresent means armor without the capability gets no extra lines at all.
        stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(capability -> {
            
            int level = capability.getLevel();
            int exp = capability.getExperience();
            int maxExp = capability.getMaxExperience();
            EquipmentRarity rarity = capability.getRarity();
            int maxLvl = rarity.getMaxLevel();
            
            Component nameComp = Component.literal("").append(
                Component.literal("[" + rarity.getDisplayName() + "] ").withStyle(rarity.getColor())
            ).append(stack.getHoverName().copy());
            // Index 1 puts the rarity-tagged name directly below the existing first line instead
            // of at the end; every later line is appended after whatever the tooltip already
            // holds.
            tooltip.add(1, nameComp);
            
            // The level turns red once it reaches the rarity cap: with a cap of 30, 30/30 shows
            // red and 29/30 white.
            Component infoLine = Component.literal("").append(
                Component.literal("等级: ").withStyle(ChatFormatting.GRAY)
            ).append(
                Component.literal(level + "/" + maxLvl).withStyle(level >= maxLvl ? ChatFormatting.RED : ChatFormatting.WHITE)
            ).append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY)
            ).append(Component.literal("经验: ").withStyle(ChatFormatting.GRAY)
            ).append(Component.literal(exp + "/" + maxExp).withStyle(ChatFormatting.YELLOW));
            tooltip.add(infoLine);
            
            float armor = capability.getArmorBonus();
            float toughness = capability.getToughnessBonus();
            // Armor shows one decimal and toughness two, so bonuses of 2.0 and 0.5 render as
            // "+2.0" and "+0.50".
            Component statsLine = Component.literal("").append(
                Component.literal("+" + String.format("%.1f", armor) + " 护甲值").withStyle(ChatFormatting.BLUE)
            ).append(Component.literal(" | ").withStyle(ChatFormatting.DARK_GRAY)
            ).append(Component.literal("+" + String.format("%.2f", toughness) + " 盔甲韧性").withStyle(ChatFormatting.AQUA));
            tooltip.add(statsLine);
            
            // There are three outcomes. At the cap with a next rarity, the forging-stone hint and
            // its materials are shown. At the top rarity (canUpgrade false), the max-quality line
            // is shown at any level. Below the cap on an upgradable rarity, or with a null next
            // rarity, nothing is added.
            if (level >= maxLvl && rarity.canUpgrade()) {
                EquipmentRarity nextRarity = rarity.getNextRarity();
                if (nextRarity != null) {
                    tooltip.add(Component.literal("").append(Component.literal("★ ").withStyle(ChatFormatting.GOLD)
                    ).append(Component.literal("已达等级上限! ").withStyle(ChatFormatting.RED)
                    ).append(Component.literal("使用锻造石升级至 ").withStyle(ChatFormatting.GRAY)
                    ).append(Component.literal(nextRarity.getDisplayName()).withStyle(nextRarity.getColor())));
                    
                    tooltip.add(Component.literal("  需要材料: " + rarity.getUpgradeMaterials()).withStyle(ChatFormatting.YELLOW));
                }
            } else if (!rarity.canUpgrade()) {
                tooltip.add(Component.literal("  已达最高品质!").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            }
            
            // Equipment affixes and then monster affixes are joined into one line. The shared
            // first flag puts a separator only between entries, so affixes A and B plus monster
            // affix M render as "A, B, M".
            if (!capability.getAffixes().isEmpty() || !capability.getMonsterAffixes().isEmpty()) {
                Component affixHeader = Component.literal("词缀: ").withStyle(ChatFormatting.GRAY);
                MutableComponent affixesComp = Component.literal("");
                boolean first = true;
                for (Map.Entry<EquipmentAffix, Integer> entry : capability.getAffixes().entrySet()) {
                    if (!first) {
                        affixesComp.append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY));
                    }
                    affixesComp.append(Component.literal(entry.getKey().getDisplayName()).withStyle(entry.getKey().getColor()));
                    first = false;
                }
                for (MonsterAffix affix : capability.getMonsterAffixes()) {
                    if (!first) {
                        affixesComp.append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY));
                    }
                    affixesComp.append(Component.literal(affix.getDisplayName()).withStyle(affix.getColor()));
                    first = false;
                }
                tooltip.add(Component.literal("").append(affixHeader).append(affixesComp));
            }
            
            // Quality bonus lines appear only for rarities with bonus slots, and each bonus
            // appears only when it is positive.
            if (rarity.getBonusSlots() > 0) {
                Component slotInfo = Component.literal("品质: ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(rarity.getDisplayName()).withStyle(rarity.getColor()));
                tooltip.add(slotInfo);
                
                if (capability.getBonusMaxHp() > 0) {
                    tooltip.add(Component.literal("  +" + String.format("%.0f", capability.getBonusMaxHp()) + " 生命值")
                        .withStyle(ChatFormatting.GREEN));
                }
                if (capability.getBonusKnockbackRes() > 0) {
                    // Knockback resistance is stored as a fraction: 0.15 times 100 formats as
                    // "+15%", where %% yields a literal percent sign.
                    tooltip.add(Component.literal("  +" + String.format("%.0f%%", capability.getBonusKnockbackRes() * 100) + " 击退抗性")
                        .withStyle(ChatFormatting.GREEN));
                }
            }
            
            // Equipment affixes are listed again here, one line each with their integer value and
            // description; monster affixes appear only in the summary line above.
            for (Map.Entry<EquipmentAffix, Integer> entry : capability.getAffixes().entrySet()) {
                tooltip.add(
                    Component.literal("  " + entry.getKey().getDisplayName()).withStyle(entry.getKey().getColor())
                        .append(Component.literal(" +" + entry.getValue()).withStyle(ChatFormatting.YELLOW))
                        .append(Component.literal(": " + entry.getKey().getDescription()).withStyle(ChatFormatting.GRAY))
                );
            }
        });
    }
}
