/*
 * Toggles a per-player mode that trades health for attack damage while the main-hand item carries
 * TRUE_WAR. A server-side main-hand right-click flips the flag and adds or removes an
 * attack-damage modifier. The end-phase player tick turns the mode off when the weapon leaves the
 * main hand or health is at 1 or below. Otherwise, every 20 ticks, it drains health and rewrites
 * the modifier. Each add is preceded by a removal under ATTACK_ID, so at most one such modifier
 * exists.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class TrueWarHandler {

    /**
     * Weak keys let a player object be collected without explicit removal; a missing entry reads
     * as inactive.
     */
    private static final Map<Player, Boolean> trueWarActive = new WeakHashMap<>();
    private static final ResourceLocation ATTACK_ID =
            ResourceLocation.fromNamespaceAndPath("weaponlevel", "truewar_attack");

    public static boolean isTrueWarActive(Player player) {
        return Boolean.TRUE.equals(trueWarActive.get(player));
    }

    private static boolean hasTrueWarWeapon(Player player) { // 检查玩家手中是否持有真武武器
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) return false;

        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
            .map(cap -> {
                return cap.getAffixes().containsKey(WeaponAffix.TRUE_WAR);
            }).orElse(false);
    }

    /**
     * Without the affix nothing happens, so right-clicking other items never changes the mode.
     */
    private static void toggleTrueWar(Player player) {
        if (!hasTrueWarWeapon(player)) return;

        boolean current = isTrueWarActive(player);
        trueWarActive.put(player, !current);

        // current holds the state before the flip, so false here means the mode was just turned
        // on; the true argument puts the message on the action bar.
        if (!current) {
            player.displayClientMessage(
                    Component.literal("真武之躯已激活！每秒消耗生命提升攻击力")
                            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    true
            );
            applyTrueWarAttributes(player);
        } else {
            player.displayClientMessage(
                    Component.literal("真武之躯已关闭。").withStyle(ChatFormatting.GRAY),
                    true
            );
            removeTrueWarAttributes(player);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        toggleTrueWar(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, only in the END phase and only on the server.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.level().isClientSide()) return;

        Player player = event.player;
        if (!isTrueWarActive(player)) return;

        if (!hasTrueWarWeapon(player)) {
            trueWarActive.put(player, false);
            removeTrueWarAttributes(player);
            player.displayClientMessage(
                    Component.literal("真武之躯已关闭（未持有真武武器）。").withStyle(ChatFormatting.GRAY),
                    true
            );
            return;
        }

        // At 20 ticks per second this is about once per second, keyed to the player's own tick
        // counter.
        if (player.tickCount % 20 == 0) {
            if (player.getHealth() <= 1.0f) {
                player.displayClientMessage(
                        Component.literal("生命过低，真武之躯自动关闭！").withStyle(ChatFormatting.RED),
                        true
                );
                trueWarActive.put(player, false);
                removeTrueWarAttributes(player);
                return;
            }

            float maxHp = player.getMaxHealth();
            float drain = maxHp * (float) WeaponLevelConfig.TRUE_WAR_DRAIN.get().doubleValue();
            // Health never goes below 1, so the drain cannot kill, and the next check at 1 or
            // below turns the mode off. Example: 20 max health and a drain factor of 0.05 take 1
            // health each time.
            float newHp = Math.max(player.getHealth() - drain, 1.0f);
            player.setHealth(newHp);

            AttributeInstance damageAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
            if (damageAttr != null) {
                // The activation bonus is replaced by one equal to this drain, so with the numbers
                // above attack damage becomes +1.
                removeModifier(damageAttr, ATTACK_ID);
                damageAttr.addTransientModifier(new AttributeModifier(
                        ATTACK_ID,drain,AttributeModifier.Operation.ADD_VALUE
                ));
            }
        }
    }

    /**
     * The starting flat bonus is max health times TRUE_WAR_ATTACK_BONUS, e.g. 20 × 0.1 = +2;
     * transient modifiers are not saved with the player.
     */
    private static void applyTrueWarAttributes(Player player) { // 应用真武属性加成
        AttributeInstance damageAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null) {
            removeModifier(damageAttr, ATTACK_ID);
            damageAttr.addTransientModifier(new AttributeModifier(
                    ATTACK_ID, player.getMaxHealth() * WeaponLevelConfig.TRUE_WAR_ATTACK_BONUS.get(),AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private static void removeTrueWarAttributes(Player player) {
        AttributeInstance damageAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null) {
            removeModifier(damageAttr, ATTACK_ID); // 移除真武属性加成
        }
    }

    /**
     * Looks the modifier up by id, so removal does nothing when it is absent.
     */
    private static void removeModifier(AttributeInstance attr, ResourceLocation id) { // 移除属性修饰符
        AttributeModifier modifier = attr.getModifier(id);
        if (modifier != null) attr.removeModifier(modifier);
    }
}
