/*
 * Applies a skill stone held in one hand to the item in the other hand, with all changes made on
 * the server only. use() finds the opposite hand, rejects an empty stack, then branches on the
 * equipment flag. The weapon path reads the weapon level capability, checks that the skill is
 * accepted, strips every blade-skill affix and installs the stone's affix at 1.0. The equipment
 * path adds the RISEN_HOST affix to armor unless it is already there. Each success consumes one
 * stone and posts a chat message, while each rejection goes through fail() and leaves the stone
 * untouched.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.blade.skill.BladeSkillLookup;
import com.jalnorex.blade.skill.SkillType;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;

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
 * 刃技石 — 右键将技能注入另一只手上的武器或装备。
 *
 * 每个石类型对应一个 SkillType。
 * 注入逻辑：
 *   - 武器石 → 替换该武器上已有的刃技
 *   - 装备石（RISEN_HOST）→ 加到该护甲上
 */
public class BladeSkillStoneItem extends Item {

    /**
     * Chooses the weapon affix and the texts, but the equipment path ignores it and always adds
     * RISEN_HOST.
     */
    private final SkillType skill;
    private final boolean  equipment;  // true = 加给装备；false = 加给武器

    public BladeSkillStoneItem(SkillType skill, boolean equipment) {
        super(new Item.Properties()
                .rarity(Rarity.EPIC)
                .stacksTo(16));
        this.skill     = skill;
        this.equipment = equipment;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stone = player.getItemInHand(hand);
        // The client only reports success and changes nothing, so the capability edit and the
        // stone shrink happen once, on the server's copy.
        if (level.isClientSide()) return InteractionResultHolder.success(stone);

        // The target is always the hand not holding the stone: a stone in the main hand targets
        // the off hand, and the reverse.
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND)
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack target = player.getItemInHand(otherHand);
        if (target.isEmpty()) {
            return fail(player, stone, "副手需要放置武器或装备！");
        }

        return equipment ? applyToEquipment(player, stone, target)
                         : applyToWeapon   (player, stone, target);
    }

    private InteractionResultHolder<ItemStack> applyToWeapon(Player player, ItemStack stone, ItemStack weapon) {
        var opt = weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve();
        if (opt.isEmpty()) {
            return fail(player, stone, "副手需要放置一把武器！");
        }
        // The rejection text depends on the skill: BEAM_CANNON gets the bow/crossbow message, and
        // every other skill gets the melee message.
        if (!BladeSkillLookup.weaponAccepts(skill, weapon)) {
            return fail(player, stone,
                    skill == SkillType.BEAM_CANNON
                            ? "破军·光炮只能注入弓或弩！"
                            : "「" + skill.getDisplayName() + "」只能注入近战武器！");
        }

        WeaponLevelCapability cap = opt.get();
        WeaponAffix skillAffix = BladeSkillLookup.weaponAffixOf(skill);
        if (skillAffix == null) {
            return fail(player, stone, "技能「" + skill.getDisplayName() + "」没有对应的武器词条！");
        }

        // Replace any previously-installed blade-skill on this weapon
        String replaced = null;
        // Iterates over a copy of the entries so the removals inside the loop don't disturb the
        // iteration. Every blade-skill affix is removed, including one equal to the new skill, and
        // replaced keeps the name of the last one removed.
        for (java.util.Map.Entry<WeaponAffix, Double> e : new java.util.ArrayList<>(cap.getAffixes().entrySet())) {
            if (e.getKey().isBladeSkill()) {
                replaced = e.getKey().getName();
                // The level entry and the affix entry are dropped together so no stale level stays
                // behind for a removed affix.
                cap.getAffixLevels().remove(e.getKey());
                cap.getAffixes().remove(e.getKey());
            }
        }
        // Install the new skill at level 1 (刃技石 always grants the base level)
        cap.getAffixes().put(skillAffix, 1.0);
        // The stone is consumed only after the new affix is in place, so a failed check never
        // costs a stone.
        stone.shrink(1);

        if (replaced != null) {
            notify(player, "「" + replaced + "」已被「" + skill.getDisplayName() + "」替换！",
                    ChatFormatting.YELLOW, false);
        }
        notify(player, skill.getDisplayName() + " 已注入" + labelFor(weapon) + "！" + "按住 R 蓄力释放",
                skillAffix.getColor(), true);
        return InteractionResultHolder.success(stone);
    }

    private InteractionResultHolder<ItemStack> applyToEquipment(Player player, ItemStack stone, ItemStack armor) {
        var opt = armor.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve();
        if (opt.isEmpty()) {
            return fail(player, stone, "副手需要放置一件护甲！");
        }

        EquipmentLevelCapability cap = opt.get();
        // A second RISEN_HOST stone on the same armor is refused and not consumed.
        if (cap.hasAffix(EquipmentAffix.RISEN_HOST)) {
            return fail(player, stone, "该装备已经拥有咒怨·尸军词条！");
        }
        cap.addAffix(EquipmentAffix.RISEN_HOST);
        stone.shrink(1);

        notify(player, "咒怨·尸军 已注入" + labelFor(armor) + "！按住 R 蓄力召唤",
                ChatFormatting.DARK_RED, true);
        return InteractionResultHolder.success(stone);
    }

    private static String labelFor(ItemStack target) {
        return target.getHoverName().getString();
    }

    /**
     * Failure text goes to the action bar (overlay true) in red, unlike notify, which writes to
     * chat.
     */
    private static InteractionResultHolder<ItemStack> fail(Player player, ItemStack stone, String message) {
        player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
        return InteractionResultHolder.fail(stone);
    }

    private static void notify(Player player, String text,
                               ChatFormatting color, boolean bold) {
        var msg = Component.literal(text).withStyle(color);
        // Bold is layered on top of the color style already set, so the text keeps both.
        if (bold) msg = msg.withStyle(ChatFormatting.BOLD);
        player.displayClientMessage(msg, false);
    }

    @Override
    public Component getDescription() {
        return Component.literal(skill.getDisplayName() + " 刃技石 ")
                .withStyle(equipment ? ChatFormatting.DARK_RED : ChatFormatting.GOLD)
                .append(Component.literal(
                                "\n§7副手放置"
                                + (equipment ? "护甲" : skill == SkillType.BEAM_CANNON ? "弓或弩" : "近战武器")
                                + "，右键注入")
                        .append(Component.literal(
                                        equipment
                                                ? "\n§7按住R蓄力召唤尸军，最多同时8只"
                                                : "\n§7按住R蓄力释放，蓄得越久越强")
                                .withStyle(ChatFormatting.GRAY)));
    }
}
