/*
 * Every fifth server tick, this rebuilds the attribute-modifier component of the item in a
 * player's main hand, if that item carries the weapon level capability. The rebuild starts from
 * the item prototype's default modifiers. It then adds a damage bonus and a speed bonus, each from
 * quality plus level and scaled by the enhance multiplier. Last, it adds one modifier per affix.
 * All added bonuses apply to the main hand only.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 将武器品质和附加属性同步到物品 DataComponent
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponAttributeHandler {

    /**
     * Fixed ids give the damage and speed bonus modifiers the same identity on every rebuild.
     */
    private static final ResourceLocation DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "weapon_damage");
    private static final ResourceLocation SPEED_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "weapon_speed");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires at both START and END of each tick, so filtering to END runs the
        // sync once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only the server writes the component.
        if (event.player.level().isClientSide()) return;

        // 每5tick同步一次
        if (event.player.tickCount % 5 != 0) return;

        ItemStack mainHand = event.player.getMainHandItem();
        if (mainHand.isEmpty()) return;

        // Items without the capability keep their attribute component untouched.
        mainHand.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent((cap) -> {
            updateItemAttributes(mainHand, cap);
        });
    }

    /**
     * Rebuilds the attribute component from the item's own default modifiers, then adds the
     * bonuses, so earlier bonuses on the stack are replaced rather than stacked.
     */
    private static void updateItemAttributes(ItemStack stack, WeaponLevelCapability cap) {
        // 构建新的属性修改器 Map
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // 0. 物品自带的属性（基础攻击力与攻速）
        stack.getPrototype().get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers()
                .forEach(e -> builder.add(e.attribute(), e.modifier(), e.slot()));

        // 1. 基础属性加成 (品质 + 等级)
        WeaponQuality quality = cap.getQuality();

        // For example, a quality bonus of 2 plus a level bonus of 1.5 gives 3.5, and with a
        // multiplier of 1.2 a flat 4.2 is added to attack damage.
        float baseDmg = quality.getDamageBonus() + cap.getLevelDamageBonus();
        // A total of zero or less adds no bonus; the weapon's own damage entry stays.
        if (baseDmg > 0) {
            builder.add(
                    Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(DAMAGE_ID, baseDmg * cap.getEnhanceMultiplier(), AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND
            );
        }

        float baseSpeed = quality.getSpeedBonus() + cap.getLevelSpeedBonus();
        // Speed follows the same rule: a total of zero or less adds nothing.
        if (baseSpeed > 0) {
            builder.add(
                    Attributes.ATTACK_SPEED,
                    new AttributeModifier(SPEED_ID, baseSpeed * cap.getEnhanceMultiplier(), AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND
            );
        }

        // 2. 随机附加属性
        for (Map.Entry<WeaponAffix, Double> entry : cap.getAffixes().entrySet()) {
            WeaponAffix affix = entry.getKey();
            // Each affix value is scaled by the same enhance multiplier as the base bonuses.
            double val = cap.getAffixValue(affix) * cap.getEnhanceMultiplier();
            Holder<Attribute> attr = affix.getAttribute();
            // Affixes that map to no attribute are skipped.
            if (attr == null) continue;

            // Each affix brings its own modifier id and operation, so its value may be flat or a
            // multiplier depending on the affix.
            builder.add(
                    attr,
                    new AttributeModifier(affix.getId(), val, affix.getOperation()),
                    EquipmentSlotGroup.MAINHAND
            );
        }

        // 应用到物品
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
    }
}
