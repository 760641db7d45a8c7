/*
 * The impact stone gives a TACZ gun the TACZ_IMPACT weapon affix. It acts on the server only, and
 * only when the TACZ compatibility layer reports the mod as loaded. The gun must sit in the hand
 * the stone is not in, be recognised by TaczCompat, and carry the weapon-level capability. A gun
 * that already has the affix is refused; otherwise the affix is stored with value 1.0 and one
 * stone is spent.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.compat.TaczCompat;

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
 * 冲击石 - 右键副手TACZ枪械，为枪械添加冲击词条
 */
public class ImpactStoneItem extends Item {

    public ImpactStoneItem() {
        super(new Item.Properties()
                .rarity(Rarity.RARE)
                .stacksTo(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level,
                                                   Player player,
                                                   InteractionHand hand) {
        ItemStack stone = player.getItemInHand(hand);
        if (level.isClientSide) {
            // The client returns success without any checks. Only the server edits the gun and
            // consumes the stone.
            return InteractionResultHolder.success(stone);
        }

        // TACZ未加载时提示
        if (!TaczCompat.loaded) {
            // The loaded flag is tested first, so TaczCompat.isTaczGun is consulted only when TACZ
            // is present. This message goes to chat rather than the action bar.
            player.displayClientMessage(
                Component.literal("未检测到枪械模组(TACZ)！")
                    .withStyle(ChatFormatting.RED), false);
            return InteractionResultHolder.fail(stone);
        }

        // 检查副手是否有TACZ枪械
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // otherHand is the hand the stone is not in, so the gun may be in either hand despite the
        // off-hand wording of the message.
        ItemStack gun = player.getItemInHand(otherHand);

        if (gun.isEmpty() || !TaczCompat.isTaczGun(gun)) {
            player.displayClientMessage(
                Component.literal("副手需要放置一把枪械！")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stone);
        }

        // Guns without the weapon-level capability fail silently via orElse, and the stone is
        // kept.
        return gun.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> {
                    // 检查是否已有冲击词条
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_IMPACT)) {
                        player.displayClientMessage(
                            Component.literal("该枪械已拥有冲击词条！")
                                .withStyle(ChatFormatting.RED), false);
                        return InteractionResultHolder.fail(stone);
                    }

                    // 添加冲击词条
                    cap.getAffixes().put(WeaponAffix.TACZ_IMPACT, 1.0);
                    // The affix was just put into the map returned by getAffixes with a fixed
                    // value of 1.0. One stone is taken only after that. Because of the containsKey
                    // check above, a second stone used on the same gun fails instead of being
                    // spent.
                    stone.shrink(1);

                    player.displayClientMessage(
                        Component.literal("冲击之力注入枪械！伤害+10%，命中击退目标")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);

                    return InteractionResultHolder.success(stone);
                })
                .orElse(InteractionResultHolder.fail(stone));
    }

    /**
     * Builds a name line plus gray, aqua and dark-gray lines for usage, effect, and the note that
     * quality upgrades do not grant this affix.
     */
    public Component getDescription() {
        return Component.literal("冲击石 ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(
                        "\n§7蕴含冲击之力的黄色燧石")
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal(
                    "\n§7右键使用，为副手枪械添加冲击词条")
                    .withStyle(ChatFormatting.GRAY))
                .append(Component.literal(
                    "\n§b命中时伤害+10%，并将目标击退")
                    .withStyle(ChatFormatting.AQUA))
                .append(Component.literal(
                    "\n§7该词条无法通过升级品质自动获得")
                    .withStyle(ChatFormatting.DARK_GRAY));
    }
}
