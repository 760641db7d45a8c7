/*
 * An enum of equippable weapon effects, each carrying a display name, a colour and a description
 * that are turned into chat components for display. Two flags limit where an effect may appear:
 * DYNAMIC_CAPTURE and ULTIMATE_CHARGE are ranged-only, and ULTIMATE_CHARGE is also mythic-only.
 * applyOnHit switches on the constant to apply the hit behaviour, reading tuning values from
 * WeaponLevelConfig. THUNDER deals its extra damage through WeaponAttackHandler.extraHurt. THUNDER
 * and DYNAMIC_CAPTURE build particle packets on the server and send them to players closer than 64
 * blocks.
 */
package com.jalnorex.effect;

import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.event.WeaponAttackHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Weapon-specific effects that can be equipped on weapons.
 */
public enum WeaponEffect {

    // ---- Positive Effects (12) ----
    FIRE_ASPECT("火焰伴随", ChatFormatting.GOLD, "攻击附加火焰伤害"),
    ICE_ASPECT("冻结伴随", ChatFormatting.AQUA, "攻击附加冻结效果"),
    THUNDER("雷电伴随", ChatFormatting.YELLOW, "攻击有几率召唤雷电"),
    POISON("中毒伴随", ChatFormatting.DARK_GREEN, "攻击附加中毒效果"),
    WITHER("腐化伴随", ChatFormatting.DARK_GRAY, "攻击附加凋灵效果"),
    LIFESTEAL("生命偷取", ChatFormatting.RED, "击中时吸取生命"),
    SWEEPING("横扫增强", ChatFormatting.GREEN, "横扫攻击附加额外伤害"),
    CRITICAL("暴击强化", ChatFormatting.LIGHT_PURPLE, "暴击几率和伤害提升"),
    SOUL_DRAIN("灵魂吸收", ChatFormatting.DARK_PURPLE, "击杀生物获取额外经验"),
    SHARPNESS("锋利增强", ChatFormatting.WHITE, "攻击力额外提升"),
    DYNAMIC_CAPTURE("动态捕捉", ChatFormatting.BLUE, "降低周围敌人移动速度"),
    ULTIMATE_CHARGE("终极蓄力", ChatFormatting.RED, "蓄力释放强力射击");

    /**
     * Holds the display text shown in chat, which is not the same as the constant name returned by
     * Enum.name().
     */
    private final String name;
    private final ChatFormatting color;
    private final String description;

    WeaponEffect(String name, ChatFormatting color, String description) {
        this.name = name;
        this.color = color;
        this.description = description;
    }

    public String getName() { return name; }
    public ChatFormatting getColor() { return color; }
    public String getDescription() { return description; }

    /**
     * Get display name with color.
     */
    public Component getDisplayName() {
        return Component.literal(name).withStyle(color);
    }

    /**
     * Get the description as a Component.
     */
    public Component getDescriptionComponent() {
        // The two leading spaces indent the gray description under the coloured display name.
        return Component.literal("  " + description).withStyle(ChatFormatting.GRAY);
    }

    /**
     * Whether this effect is only available on long-range weapons.
     */
    public boolean isRangedOnly() {
        // ULTIMATE_CHARGE appears here and in isMythicOnly, so it needs a weapon that is both
        // ranged and mythic.
        return this == DYNAMIC_CAPTURE || this == ULTIMATE_CHARGE;
    }

    /**
     * Whether this effect is only available on Mythic weapons.
     */
    public boolean isMythicOnly() {
        return this == ULTIMATE_CHARGE;
    }

    // ---- Combat Effect Application ----

    /**
     * Apply this effect's behaviour when a weapon hits a target.
     * Server-side particles are sent to nearby players as particle packets.
     */
    public void applyOnHit(LivingEntity attacker, LivingEntity target, float damage) {
        // Constants without a case fall through to the empty default and do nothing on a hit.
        switch (this) {
            case FIRE_ASPECT -> {
                // Sets the target burning for 60 ticks, which is three seconds.
                target.igniteForTicks(60);
            }
            case ICE_ASPECT -> {
                // Amplifier 1 is Slowness II, applied for 60 ticks.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
            }
            case THUNDER -> {
                // Players are never struck; break leaves the switch without rolling the chance.
                if (target instanceof Player) break;
                // Math.random() returns a value in [0, 1), so a chance of 0.2 fires on about one
                // hit in five, 0 never fires, and 1 or more always fires.
                if (Math.random() < WeaponLevelConfig.THUNDER_CHANCE.get()) {
                    // The bonus scales with the target's maximum health, not with the hit's
                    // damage. For example, max health 20 and THUNDER_DAMAGE 0.1 gives 2.0 extra
                    // damage.
                    float thunderDamage = (float) (target.getMaxHealth() * WeaponLevelConfig.THUNDER_DAMAGE.get());
                    // The extra damage uses a mob-attack source credited to the attacker, so the
                    // hit counts as the attacker's.
                    WeaponAttackHandler.extraHurt(target, target.level().damageSources().mobAttack(attacker), thunderDamage);
                    // Spark particles sent to players within 64 blocks
                    if (target.level() instanceof ServerLevel sl) {
                        double tx = target.getX(), ty = target.getY();
                        double bh = target.getBbHeight(), tz = target.getZ();
                        // Five packets are built once and sent unchanged to every nearby player,
                        // so all of them see the sparks in the same places.
                        List<ClientboundLevelParticlesPacket> packets = new ArrayList<>();
                        for (int i = 0; i < 5; ++i) {
                            // i / 4.0 runs 0, 0.25, 0.5, 0.75 and 1, spacing the sparks from the
                            // feet to the top of the box. For a 2-block-tall target they sit at
                            // offsets 0, 0.5, 1, 1.5 and 2.
                            double py = ty + bh * (i / 4.0);
                            // Horizontal jitter falls in [-0.3, 0.3) on x and on z.
                            double ox = (Math.random() - 0.5) * 0.6;
                            double oz = (Math.random() - 0.5) * 0.6;
                            // Each packet has three sparks, with a small random x/z spread, a
                            // fixed 0.05 y spread and speed 0.02.
                            packets.add(new ClientboundLevelParticlesPacket(
                                    ParticleTypes.ELECTRIC_SPARK,
                                    false,
                                    tx + ox, py, tz + oz,
                                    (float)((Math.random() - 0.5) * 0.15), 0.05f,
                                    (float)((Math.random() - 0.5) * 0.15), 0.02f,
                                    3));
                        }
                        // Only players in the same level whose distance to the target is strictly
                        // under 64 receive the packets.
                        for (ServerPlayer p : sl.players()) {
                            if (p.distanceTo(target) < 64.0f) {
                                for (var pkt : packets) {
                                    p.connection.send(pkt);
                                }
                            }
                        }
                    }
                    // The thunder sound plays at the target with pitch 1.5, and only when the
                    // chance roll succeeds.
                    target.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.0f, 1.5f);
                }
            }
            case POISON -> {
                // Poison II for 80 ticks.
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1));
            }
            case WITHER -> {
                // Wither II for 60 ticks.
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 1));
            }
            case LIFESTEAL -> {
                // Only a player attacker heals; a mob holding the effect gets nothing.
                if (attacker instanceof Player player) {
                    // Healing is proportional to the damage passed in. For example, damage 10 with
                    // LIFESTEAL_HEAL 0.2 heals 2.
                    float heal = damage * WeaponLevelConfig.LIFESTEAL_HEAL.get().floatValue();
                    player.heal(heal);
                }
            }
            case DYNAMIC_CAPTURE -> {
                // Capture particles sent to players within 64 blocks
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
                if (target.level() instanceof ServerLevel sl) {
                    // A single packet of 15 snowflakes, centred at half the target's height with a
                    // 0.3 spread on each axis.
                    var packet = new ClientboundLevelParticlesPacket(
                            ParticleTypes.SNOWFLAKE,
                            false,
                            target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                            0.3f, 0.3f, 0.3f,
                            0.02f, 15);
                    for (ServerPlayer p : sl.players()) {
                        if (p.distanceTo(target) < 64.0f) {
                            p.connection.send(packet);
                        }
                    }
                }
                // inflate(4) grows the target's box by 4 blocks on every side. The filter leaves
                // out the target and the wielder, but other players inside are slowed.
                for (LivingEntity nearby : target.level().getEntitiesOfClass(LivingEntity.class,
                        target.getBoundingBox().inflate(4), e -> e != target && e != attacker)) {
                    nearby.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0));
                }
            }
            default -> { /* SWEEPING, CRITICAL, SOUL_DRAIN, SHARPNESS, ULTIMATE_CHARGE have no on-hit effect */ }
        }
    }
}
