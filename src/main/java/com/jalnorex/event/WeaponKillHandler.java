/*
 * When a non-player entity dies on the server with a player as the causing entity, this grants
 * experience to that player's main-hand weapon and to each worn armor piece that has the equipment
 * level capability. Both amounts scale with the dead mob's level and its rarity multiplier, which
 * default to 1 and 1.0 when the mob has no monster capability. A weapon level-up or quality change
 * rerolls its affixes. Any armor level-up triggers a single reapplication of all equipment stats
 * after every piece has been processed.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.experience.ExperienceManager;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 击杀怪物时给武器和装备添加经验
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponKillHandler {

    @SubscribeEvent
    public static void onMobKill(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        // Player deaths grant no experience.
        if (event.getEntity() instanceof Player) return;

        // The source's causing entity is the attacker behind the damage, so projectile kills by a
        // player also count.
        Entity cause = event.getSource().getEntity();

        // 必须是玩家杀的
        if (!(cause instanceof Player player)) return;

        LivingEntity deadEntity = event.getEntity();

        // 获取怪物等级和稀有度倍率
        int monsterLevel = 1;
        float rarityMultiplier = 1.0f;
        var monsterCap = MonsterCapabilityHandler.getCapability(deadEntity);
        if (monsterCap.isPresent()) {
            MonsterLevelCapability mobCap = monsterCap.resolve().get();
            monsterLevel = mobCap.getLevel();
            rarityMultiplier = mobCap.getRarity().getRarityMultiplier();
        }

        // --- 1. 处理武器经验 ---
        ItemStack weapon = player.getMainHandItem();
        if (!weapon.isEmpty()) {
            var capOpt = weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY);
            if (capOpt.isPresent()) {
                WeaponLevelCapability weaponCap = capOpt.resolve().get();
                // Level and quality are captured before experience is added so any change from
                // this kill can be detected.
                WeaponQuality oldQuality = weaponCap.getQuality();
                int oldLevel = weaponCap.getLevel();

                // For example, with a base of 10, 3 per level, a level 4 mob and rarity 1.5, the
                // total is 10 + 4·3·1.5 = 28; fractions are truncated by the int cast.
                int baseExp = (int) (WeaponLevelConfig.KILL_XP_BASE.get() + monsterLevel * WeaponLevelConfig.KILL_XP_PER_LEVEL.get() * rarityMultiplier);

                if (weaponCap.getEffects().contains(WeaponEffect.SOUL_DRAIN)) {
                    // The compound assignment truncates back to int, so 28 becomes 42 and 27
                    // becomes 40.
                    baseExp *= 1.5f;
                }

                // 使用经验管理器添加经验，而不是直接调用 capability
                ExperienceManager.addExperience(player, weapon, baseExp);

                // 检测属性变化并滚动新属性
                if (weaponCap.getLevel() > oldLevel || weaponCap.getQuality() != oldQuality) {
                    // 根据是否为远程武器滚动新的附加属性
                    boolean isRanged = CapabilityHandler.isRangedWeapon(weapon);
                    // One reroll happens per kill, even if several levels were gained at once.
                    weaponCap.rollNewAffixes(isRanged);
                }
            }
        }

        // --- 2. 处理装备经验 ---
        int equipXp = (int) (5 + monsterLevel * 2 * rarityMultiplier);
        boolean changed = false;
        // Armor uses a fixed formula of 5 + level·2·rarity, truncated; a level 4 mob with rarity
        // 1.5 gives 17 to each piece.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only armor slots are processed, so hand items gain no equipment experience here.
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                ItemStack armor = player.getItemBySlot(slot);
                if (!armor.isEmpty()) {
                    var capOpt = armor.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY);
                    if (capOpt.isPresent()) {
                        EquipmentLevelCapability eqCap = capOpt.resolve().get();
                        int oldLevel = eqCap.getLevel();
                        eqCap.addExperience(equipXp);
                        if (eqCap.getLevel() > oldLevel) {
                            changed = true;
                        }
                    }
                }
            }
        }

        // 有装备升级时重新应用全部装备属性
        if (changed) {
            // Stats are reapplied once after the loop rather than per piece, even when several
            // pieces level up.
            EquipmentLevelHandler.applyAllStats(player);
        }
    }
}
