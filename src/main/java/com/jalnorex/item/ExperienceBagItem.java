/*
 * Pours a fixed amount of experience, set per item instance, into the equipment in the player's
 * other hand. use sends armor to the armor path and anything with the weapon-level capability to
 * the weapon path. The armor path enforces a per-rarity level cap and re-applies the player's
 * equipment stats on level-up. The weapon path adds experience with no cap check of its own. One
 * bag is spent per successful injection.
 */
package com.jalnorex.item;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.equipment.EquipmentRarity;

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
 * 经验包 - 右键为另一只手的装备注入经验
 * 如果是武器，注入武器经验；如果是防具，注入防具经验
 */
public class ExperienceBagItem extends Item {

    /**
     * Experience granted per bag, fixed at construction, so bags of different sizes are separate
     * item instances.
     */
    private final int xpAmount;

    public ExperienceBagItem(int xpAmount) {
        super(new Properties()
            .rarity(Rarity.UNCOMMON)
            .stacksTo(64));
        this.xpAmount = xpAmount;
    }

    public int getXpAmount() {
        return xpAmount;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack xpBag = player.getItemInHand(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.success(xpBag);
        }

        // 获取另一只手的物品
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack offhand = player.getItemInHand(otherHand);

        if (offhand.isEmpty()) {
            player.displayClientMessage(
                Component.literal("副手没有可升级的装备！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(xpBag);
        }

        boolean isArmor = offhand.getItem() instanceof ArmorItem;
        // Weapons are detected by capability rather than item class, so any item carrying the
        // weapon-level capability qualifies.
        boolean isWeapon = offhand.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();

        if (!isArmor && !isWeapon) {
            player.displayClientMessage(
                Component.literal("副手物品无法升级！").withStyle(ChatFormatting.RED),
                true
            );
            return InteractionResultHolder.fail(xpBag);
        }

        // 尝试应用经验
        if (isArmor) {
            return applyToArmor(offhand, xpBag, player);
        } else {
            return applyToWeapon(offhand, xpBag, player);
        }
    }

    /**
     * 尝试给装备注入经验（品质锁）
     */
    private boolean tryApplyToArmor(ItemStack armor, ItemStack xpBag, Player player) {
        // An armor item without the equipment capability yields false through orElse, with no
        // message.
        return armor.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).map(cap -> {
            EquipmentRarity rarity = cap.getRarity();
            int qualityCap = rarity.getMaxLevel();

            // Quality lock: at or above the rarity's max level the bag is refused and kept. For
            // example, Lv.20 against a cap of 20 fails while Lv.19 goes ahead.
            if (cap.getLevel() >= qualityCap) {
                player.displayClientMessage(
                    Component.literal(armor.getHoverName().getString() + " 已达 " + rarity.getDisplayName() + " 品质等级上限(Lv." + qualityCap + ")，请先提升品质！").withStyle(ChatFormatting.RED),
                    false
                );
                return false;
            }

            // The bag is spent only once the cap check has passed, and before experience is added.
            xpBag.shrink(1);
            // addExperienceMulti returns how many levels the amount crossed, which may be several
            // at once; only a positive count triggers the stat refresh.
            int levelsGained = cap.addExperienceMulti(xpAmount);
            if (levelsGained > 0) {
                // Stats are re-applied through the player as a whole, not just this one stack.
                EquipmentLevelHandler.applyAllStats(player);
                player.displayClientMessage(
                    Component.literal(armor.getHoverName().getString() + " 升级到 Lv." + cap.getLevel() + "! (+" + levelsGained + "级)").withStyle(ChatFormatting.GOLD),
                    false
                );
            } else {
                player.displayClientMessage(
                    Component.literal("注入了 " + xpAmount + " 点经验。(" + cap.getExperience() + "/" + cap.getMaxExperience() + ") Lv." + cap.getLevel()).withStyle(ChatFormatting.GREEN),
                    false
                );
            }
            return true;
        }).orElse(false);
    }

    /**
     * 给防具注入经验
     */
    private InteractionResultHolder<ItemStack> applyToArmor(ItemStack armor, ItemStack xpBag, Player player) {
        // Turns the boolean from tryApplyToArmor into the result holder that use returns.
        boolean success = tryApplyToArmor(armor, xpBag, player);
        return success ? InteractionResultHolder.success(xpBag) : InteractionResultHolder.fail(xpBag);
    }

    /**
     * 给武器注入经验
     */
    private InteractionResultHolder<ItemStack> applyToWeapon(ItemStack weapon, ItemStack xpBag, Player player) {
        return weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
            xpBag.shrink(1);
            // addExperience reports only whether a level was gained, not how many, so the message
            // shows just the resulting level.
            boolean leveledUp = cap.addExperience(xpAmount);

            if (leveledUp) {
                player.displayClientMessage(
                    Component.literal(weapon.getHoverName().getString() + " 升级到 Lv." + cap.getLevel() + "!").withStyle(ChatFormatting.GOLD),
                    false
                );
            } else {
                player.displayClientMessage(
                    Component.literal("注入了 " + xpAmount + " 点经验。(" + cap.getExperience() + "/" + cap.getRequiredExperience() + ")").withStyle(ChatFormatting.GREEN),
                    false
                );
            }
            return InteractionResultHolder.success(xpBag);
        }).orElse(InteractionResultHolder.fail(xpBag));
    }

    @Override
    public Component getDescription() {
        return Component.literal("经验包 (" + xpAmount + ")").withStyle(ChatFormatting.GREEN)
                .append(Component.literal("\n§7右键使用，为副手装备注入经验").withStyle(ChatFormatting.GRAY));
    }
}
