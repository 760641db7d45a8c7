/*
 * Reflects part of the damage a player takes back at the living attacker, once for each stack in
 * the player's main inventory list that carries THORNS. Each stack reflects the current event
 * amount times its affix value times THORNS_FACTOR, as a mob attack credited to the player who was
 * hit.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.config.WeaponLevelConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class ThornsEventHandler {
    // 反伤递归防护：反伤造成的受击不再反伤（两名带荆棘的玩家之间不会来回反弹）
    private static final ThreadLocal<Boolean> REFLECTING = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) { // 荆棘事件处理器，玩家受到攻击时对攻击者造成反伤
        if (event.getEntity().level().isClientSide()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        Entity attacker = source.getEntity();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        if (!(target instanceof Player player) || REFLECTING.get()) return;

        // The items list is the main inventory only; armor and off-hand slots are kept in separate
        // lists and are not scanned.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.isEmpty()) continue;

            stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    if (cap.getAffixes().containsKey(WeaponAffix.THORNS)) {
                        double value = cap.getAffixes().get(WeaponAffix.THORNS);
                        // Example: an 8-damage hit with value 0.5 and factor 0.2 reflects 0.8.
                        float thornsDamage = (float) (event.getAmount() * value * WeaponLevelConfig.THORNS_FACTOR.get()); // 计算荆棘伤害
                        // The attacker's hurt cooldown is cleared so each stack's reflection
                        // lands in full; a reflection never reflects again.
                        livingAttacker.invulnerableTime = 0;
                        REFLECTING.set(true);
                        // The finally block clears the flag even if hurt throws, so later hits can
                        // still reflect.
                        try {
                            livingAttacker.hurt(livingAttacker.damageSources().mobAttack(target), thornsDamage); // 造成荆棘伤害
                        } finally {
                            REFLECTING.set(false);
                        }
                    }
                });
        }
    }
}
