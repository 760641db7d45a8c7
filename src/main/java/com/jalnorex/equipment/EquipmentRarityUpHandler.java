/*
 * Promotes an armor piece to the next rarity tier once it has reached its tier's level cap and the
 * player's inventory holds that tier's materials. The right-click handler treats the item in the
 * other hand as the armor; tryUpgradeRarity runs the same checks for callers that already hold the
 * stack and capability. Both check level, then materials, then consume materials, set the new
 * rarity, clear the statsApplied flag and fill affixes to the new cap before playing a sound and
 * showing a message.
 */
package com.jalnorex.equipment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentRarityUpHandler {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Upgrades run only on the server side, so inventory and capability changes happen there
        // once.
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer)) return;

        // Using the main hand examines the off-hand and vice versa; the used item itself is not
        // checked, so any item can trigger the attempt.
        InteractionHand otherHand = event.getHand() == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack armor = player.getItemInHand(otherHand);
        if (armor.isEmpty()) return;
        // Only ArmorItem stacks qualify, even if other items carry the level capability.
        if (!(armor.getItem() instanceof ArmorItem)) return;

        armor.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    EquipmentRarity current = cap.getRarity();
                    // canUpgrade stops LEGENDARY, and the null check below covers getNextRarity
                    // running past the last constant.
                    if (!current.canUpgrade()) return;

                    EquipmentRarity next = current.getNextRarity();
                    if (next == null) return;

                    // The level must reach the current tier's configured cap; the red action-bar
                    // message includes that number.
                    if (cap.getLevel() < current.getMaxLevel()) {
                        player.displayClientMessage(
                                Component.literal("需要等级 " + current.getMaxLevel() + " 才能升级品质")
                                        .withStyle(ChatFormatting.RED),
                                true
                        );
                        return;
                    }

                    // Nothing is taken unless this check passes, so a failed attempt costs no
                    // materials.
                    if (!hasUpgradeMaterials(player, current)) {
                        player.displayClientMessage(
                                Component.literal("缺少升级材料").withStyle(ChatFormatting.RED),
                                true
                        );
                        return;
                    }

                    consumeUpgradeMaterials(player, current);
                    cap.setRarity(next);
                    cap.setStatsApplied(false);
                    // Fill affixes up to the cap
                    cap.fillAffixesToCap();

                    // Passing null as the player lets the sound reach nearby players, including
                    // the one upgrading.
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.displayClientMessage(
                            Component.literal("品质升级为: ").append(next.getDisplayName()).withStyle(next.getColor()),
                            true
                    );
                });
    }

    /**
     * Requirements depend on the current tier, e.g. leaving COMMON needs 4 iron ingots and leaving
     * UNCOMMON 4 gold ingots plus 2 diamonds; LEGENDARY falls to default and never qualifies.
     */
    private static boolean hasUpgradeMaterials(Player player, EquipmentRarity current) {
        return switch (current) {
            case COMMON -> hasItem(player, Items.IRON_INGOT, 4);
            case UNCOMMON -> hasItem(player, Items.GOLD_INGOT, 4) && hasItem(player, Items.DIAMOND, 2);
            case RARE -> hasItem(player, Items.NETHERITE_SCRAP, 4) && hasItem(player, Items.ENCHANTED_GOLDEN_APPLE, 1);
            case EPIC -> hasItem(player, Items.NETHER_STAR, 1) && hasItem(player, Items.NETHERITE_INGOT, 4);
            default -> false;
        };
    }

    /**
     * Sums counts over every inventory slot, so materials split across several stacks still count.
     */
    private static boolean hasItem(Player player, Item item, int count) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(item)) total += s.getCount();
        }
        return total >= count;
    }

    /**
     * Must list the same items and counts as hasUpgradeMaterials; it does not recheck, relying on
     * that earlier check.
     */
    private static void consumeUpgradeMaterials(Player player, EquipmentRarity current) {
        switch (current) {
            case COMMON -> consumeItem(player, Items.IRON_INGOT, 4);
            case UNCOMMON -> { consumeItem(player, Items.GOLD_INGOT, 4); consumeItem(player, Items.DIAMOND, 2); }
            case RARE -> { consumeItem(player, Items.NETHERITE_SCRAP, 4); consumeItem(player, Items.ENCHANTED_GOLDEN_APPLE, 1); }
            case EPIC -> { consumeItem(player, Items.NETHER_STAR, 1); consumeItem(player, Items.NETHERITE_INGOT, 4); }
            default -> {}
        }
    }

    private static void consumeItem(Player player, Item item, int count) {
        int remaining = count;
        // Takes from the earliest slots first and stops once count is met; 4 ingots from stacks of
        // 3 then 5 takes 3 and then 1.
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(item)) {
                int toRemove = Math.min(remaining, s.getCount());
                s.shrink(toRemove);
                remaining -= toRemove;
            }
        }
    }

    /**
     * Skips the ArmorItem and canUpgrade checks of the right-click path; a LEGENDARY piece still
     * stops at the null next rarity.
     */
    public static void tryUpgradeRarity(Player player, ItemStack stack, EquipmentLevelCapability cap) {
        EquipmentRarity current = cap.getRarity();
        EquipmentRarity next = current.getNextRarity();
        if (next == null) return;

        if (cap.getLevel() < current.getMaxLevel()) {
            player.displayClientMessage(
                    Component.literal("需要等级 " + current.getMaxLevel() + " 才能升级品质")
                            .withStyle(ChatFormatting.RED),
                    true
            );
            return;
        }

        if (!hasUpgradeMaterials(player, current)) {
            player.displayClientMessage(
                    Component.literal("缺少升级材料").withStyle(ChatFormatting.RED),
                    true
            );
            return;
        }

        consumeUpgradeMaterials(player, current);
        cap.setRarity(next);
        cap.setStatsApplied(false);
        cap.fillAffixesToCap();

        // Unlike the event path, the sound is played through the player rather than the level.
        player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 1.0f, 1.0f);
        player.displayClientMessage(
                Component.literal("品质升级为: ").append(next.getDisplayName()).withStyle(next.getColor()),
                true
        );
    }
}
