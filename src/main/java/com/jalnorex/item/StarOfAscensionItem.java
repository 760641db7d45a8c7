/*
 * Single-stack item that, used from one hand, adds a fixed affix to the item in the other hand:
 * ASCENSION to a chestplate with the equipment capability, or TRUE_WAR to an item with the
 * weapon-level capability. All checks run before the star is consumed, and a refused use returns
 * fail with a red message. While the star sits in an entity's inventory, the server also emits
 * particles around that entity every tick.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class StarOfAscensionItem extends Item {

    public StarOfAscensionItem() {
        super(new Properties().rarity(Rarity.UNCOMMON).stacksTo(1));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Particles are sent from the server so nearby clients see them; the client-side call
        // returns at once.
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Ambient particles around the holder
        double px = entity.getX() + (level.random.nextDouble() - 0.5) * 0.8;
        // These offsets keep particles within 0.4 blocks of the entity on x and z, and from 0 to
        // 1.8 blocks above its feet; for example, nextDouble 0.75 gives an x offset of (0.75 -
        // 0.5) * 0.8 = 0.2.
        double py = entity.getY() + (level.random.nextDouble() * 1.8);
        double pz = entity.getZ() + (level.random.nextDouble() - 0.5) * 0.8;
        // One particle of each type per tick with zero spread; the last argument is the particle
        // speed, so dragon breath drifts slightly while the witch particle, 0.3 higher, stays
        // still.
        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH,
                px, py, pz,
                1,
                0, 0, 0,
                0.02);
        serverLevel.sendParticles(ParticleTypes.WITCH,
                px, py + 0.3, pz,
                1,
                0, 0, 0,
                0);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }

        // The target is always the hand not holding the star, so the star works from either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherItem = player.getItemInHand(otherHand);

        // The true flag shows this message on the action bar instead of in chat.
        if (otherItem.isEmpty()) {
            player.displayClientMessage(
                    Component.literal("另一只手没有装备！").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }

        // Check if it's chestplate
        if (otherItem.getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == EquipmentSlot.CHEST) {
            // Chestplates are tested first and this branch always returns, so a chestplate never
            // reaches the weapon branch even on failure; without the equipment capability, orElse
            // returns fail with no message.
            return otherItem.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).map((EquipmentLevelCapability cap) -> {
                if (cap.hasAffix(EquipmentAffix.ASCENSION)) {
                    player.displayClientMessage(
                            Component.literal("该胸甲已有飞升词条！").withStyle(ChatFormatting.RED), false);
                    return InteractionResultHolder.<ItemStack>fail(stack);
                }
                if (cap.isAffixFull()) {
                    player.displayClientMessage(
                            Component.literal("词条已满(" + cap.getRarity().getAffixCap() + "个)，无法添加！").withStyle(ChatFormatting.RED), false);
                    return InteractionResultHolder.<ItemStack>fail(stack);
                }
                // The star is consumed only after the checks, so a refused use keeps it.
                stack.shrink(1);
                cap.addAffix(EquipmentAffix.ASCENSION);
                player.displayClientMessage(
                        Component.literal(otherItem.getHoverName().getString() + " 获得了 ")
                                .append(Component.literal("[飞升]").withStyle(ChatFormatting.GOLD)), false);
                return InteractionResultHolder.<ItemStack>success(stack);
            }).orElse(InteractionResultHolder.fail(stack));
        }

        // Check if it's weapon
        if (otherItem.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent()) {
            // isPresent is checked first so that items without the capability fall through to the
            // final message instead of failing silently.
            return otherItem.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map((WeaponLevelCapability cap) -> {
                // The only refusal on this path is an existing TRUE_WAR.
                if (cap.getAffixes().containsKey(WeaponAffix.TRUE_WAR)) {
                    player.displayClientMessage(
                            Component.literal("该武器已有真武词条！").withStyle(ChatFormatting.RED), false);
                    return InteractionResultHolder.<ItemStack>fail(stack);
                }
                // With a stack size of 1, shrinking leaves the held stack empty, so the star is
                // gone once the affix is added with value 1.0.
                stack.shrink(1);
                cap.addAffix(WeaponAffix.TRUE_WAR, 1.0);
                player.displayClientMessage(
                        Component.literal(otherItem.getHoverName().getString() + " 获得了 ")
                                .append(Component.literal("[真武]").withStyle(ChatFormatting.DARK_RED)), false);
                return InteractionResultHolder.<ItemStack>success(stack);
            }).orElse(InteractionResultHolder.fail(stack));
        }

        player.displayClientMessage(
                Component.literal("只能对胸甲或武器使用飞升之星！").withStyle(ChatFormatting.RED), true);
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.literal("飞升之星").withStyle(net.minecraft.ChatFormatting.AQUA)
                .append(net.minecraft.network.chat.Component.literal("\n§7传说中凝聚了神力的星辰碎片").withStyle(net.minecraft.ChatFormatting.GRAY))
                .append(net.minecraft.network.chat.Component.literal("\n§7右键另一只手上的胸甲，赋予飞升词条").withStyle(net.minecraft.ChatFormatting.YELLOW))
                .append(net.minecraft.network.chat.Component.literal("\n§7右键另一只手上的武器，赋予真武词条").withStyle(net.minecraft.ChatFormatting.DARK_RED))
                .append(net.minecraft.network.chat.Component.literal("\n§c真武：右键启动，每秒消耗10%生命并转化为等额攻击力").withStyle(net.minecraft.ChatFormatting.RED));
    }
}
