package com.jalnorex.equipment;

import com.jalnorex.config.WeaponLevelConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Dusk affix behavior.
 * Dusk: HP drain, attack damage bonus, and an on/off toggle.
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class DuskHandler {

    // Track which players have toggled Dusk on via server-side map
    private static final Map<Player, Boolean> duskActive = new WeakHashMap<>();

    private static final ResourceLocation DUSK_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("weaponlevel", "dusk_damage");

    public static boolean isDuskActive(Player player) {
        return Boolean.TRUE.equals(duskActive.get(player));
    }

    /**
     * Toggle Dusk on if any worn armor piece has the Dusk affix; an active Dusk can always be
     * switched off.
     */
    public static void toggleDusk(Player player) {
        boolean hasDusk = false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Checks only the four humanoid armour slots; a single piece with Dusk is enough.
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                ItemStack stack = player.getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    hasDusk |= stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                            .map(cap -> cap.hasAffix(EquipmentAffix.DUSK))
                            .orElse(false);
                }
            }
        }

        if (!hasDusk && !isDuskActive(player)) {
            player.displayClientMessage(Component.literal("装备中没有黄昏词条！").withStyle(ChatFormatting.RED), true);
            return;
        }

        boolean current = isDuskActive(player);
        // Toggle state lives in a weak map keyed by the player instance and is not persisted.
        duskActive.put(player, !current);

        if (!current) {
            player.displayClientMessage(Component.literal("黄昏之力已激活！").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
            applyDuskAttributes(player);
        } else {
            player.displayClientMessage(Component.literal("黄昏之力已关闭。").withStyle(ChatFormatting.GRAY), true);
            removeDuskAttributes(player);
        }
    }

    /**
     * Apply Dusk HP drain while active.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.level().isClientSide()) return;

        Player player = event.player;
        if (!isDuskActive(player)) return;

        // Dusk ends once no worn armour piece carries it: the toggle switches it off.
        boolean hasDusk = false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                hasDusk |= player.getItemBySlot(slot).getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                        .map(cap -> cap.hasAffix(EquipmentAffix.DUSK))
                        .orElse(false);
            }
        }
        if (!hasDusk) {
            toggleDusk(player);
            return;
        }

        // HP drain every second
        if (player.tickCount % 20 == 0) {
            float currentHp = player.getHealth();
            float maxHp = player.getMaxHealth();
            // Drains a fraction of max HP, e.g. 20 max HP with DUSK_DRAIN 0.05 drains 1 HP per
            // second.
            float drain = maxHp * (float) (double) WeaponLevelConfig.DUSK_DRAIN.get();
            // The drain can never kill: health bottoms out at 1.
            float newHp = Math.max(currentHp - drain, 1.0F);
            player.setHealth(newHp);
        }
    }

    private static void applyDuskAttributes(Player player) {
        AttributeInstance damageAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null) {
            // Any old modifier is removed first, so repeated activation cannot stack the bonus.
            removeModifier(damageAttr);
            double base = damageAttr.getBaseValue();
            // The flat bonus is computed from the base value only, e.g. base 1 with DUSK_BONUS 0.5
            // adds 0.5; it is fixed at activation time. Transient like the toggle, so it is not saved.
            damageAttr.addTransientModifier(new AttributeModifier(
                    DUSK_DAMAGE_ID,
                    base * WeaponLevelConfig.DUSK_BONUS.get(),
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static void removeDuskAttributes(Player player) {
        AttributeInstance damageAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null) {
            removeModifier(damageAttr);
        }
    }

    private static void removeModifier(AttributeInstance attr) {
        AttributeModifier modifier = attr.getModifier(DUSK_DAMAGE_ID);
        if (modifier != null) {
            attr.removeModifier(modifier);
        }
    }
}
