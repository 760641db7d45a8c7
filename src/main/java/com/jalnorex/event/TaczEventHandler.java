/*
 * Adjusts damage a player deals while holding a TaCZ gun, based on the gun's affixes, and only
 * when the compat layer reports the mod as loaded. The gun is looked for in the main hand first,
 * then the off hand, and its capability supplies the affixes and values. Effects apply in a fixed
 * order: flat additions, the armor-pierce multiplier, ignition and slowness, the second-hit
 * addition, then the impact multiplier with knockback. The event amount is then replaced.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.compat.TaczCompat;
import com.jalnorex.config.WeaponLevelConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TaczEventHandler {

    @SubscribeEvent
    public static void onGunHurt(LivingHurtEvent event) { // 枪支伤害事件处理器
        if (!TaczCompat.loaded) {
            return;
        }

        if (event.getEntity().level().isClientSide) return;

        Entity sourceEntity = event.getSource().getEntity();
        if (!(sourceEntity instanceof Player player)) return;

        ItemStack gun = findGunItem(player); // 检查玩家是否持有枪支
        if (gun.isEmpty()) return;

        LivingEntity target = event.getEntity();

        gun.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    float damage = event.getAmount();

                    if (cap.getAffixes().containsKey(WeaponAffix.TRUE_DAMAGE)) {
                        damage += cap.getAffixValue(WeaponAffix.TRUE_DAMAGE) * (float) WeaponLevelConfig.TACZ_TRUE_DAMAGE.get().doubleValue();
                    }
                    if (cap.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {
                        damage += cap.getAffixValue(WeaponAffix.VOID_GRASP) * (float) WeaponLevelConfig.VOID_GRASP_FACTOR.get().doubleValue();
                    }
                    // Multiplies the running total, flat additions included. Base 10 plus 2 true
                    // damage, with value 1 and factor 0.5, becomes 12 × 1.5 = 18.
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_ARMOR_PIERCE)) {
                        damage *= (1.0 + cap.getAffixValue(WeaponAffix.TACZ_ARMOR_PIERCE) * (float) WeaponLevelConfig.TACZ_ARMOR_PIERCE.get().doubleValue());
                    }
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_INCENDIARY)) {
                        target.igniteForTicks(WeaponLevelConfig.TACZ_INCENDIARY_TICKS.get());
                    }
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_FROST)) {
                        // Duration scales with the affix value and is cut to whole ticks;
                        // amplifier 1 is Slowness II.
                        int dur = (int)(WeaponLevelConfig.TACZ_FROST_TICKS.get() * cap.getAffixValue(WeaponAffix.TACZ_FROST));
                        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, dur, 1));
                    }
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_SECOND_HIT)) {
                        // Based on the original event amount, so earlier multipliers do not scale
                        // this part: 10 × 0.5 × 1 adds 5.
                        damage += event.getAmount() * (float) WeaponLevelConfig.TACZ_SECOND_HIT.get().doubleValue() * cap.getAffixValue(WeaponAffix.TACZ_SECOND_HIT);
                    }
                    if (cap.getAffixes().containsKey(WeaponAffix.TACZ_IMPACT)) {
                        // Applied last, so it scales every earlier addition. The direction given
                        // is from target toward player, which pushes the target away from the
                        // player.
                        damage *= (1.0 + (float) WeaponLevelConfig.TACZ_IMPACT.get().doubleValue() * cap.getAffixValue(WeaponAffix.TACZ_IMPACT));
                        target.knockback(
                                (float) WeaponLevelConfig.TACZ_KNOCKBACK.get().doubleValue(),
                                player.getX() - target.getX(),
                                player.getZ() - target.getZ()
                        );
                    }

                    event.setAmount(damage);
                });
    }

    private static ItemStack findGunItem(Player player) { // 从玩家主手或副手查找枪支物品
        // InteractionHand.values() lists MAIN_HAND before OFF_HAND, so a main-hand gun wins; EMPTY
        // means neither hand holds one.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (TaczCompat.isTaczGun(stack)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
