/*
 * Turns the skill key into begin and release packets for the server, and keeps charge, cooldown,
 * denial and hitstop state in static fields. onClientTick runs at the end of each client tick. It
 * decays the timers, resets the charge when no player can act, and then detects key edges to send
 * ACTION_BEGIN on press and ACTION_RELEASE on release. The same tick shows the charge through a
 * held bow and through ChargePose. onSkillFx reacts to the server's FX packets for the local
 * caster. It can clear charging, so a release after a denial or cast sends no packet.
 */
package com.jalnorex.blade.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.client.fx.CameraShake;
import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.network.CastSkillPacket;
import com.jalnorex.blade.network.SkillFxPacket;
import com.jalnorex.blade.network.SkillNetwork;
import com.jalnorex.blade.skill.BladeSkillLookup;

import java.lang.reflect.Field;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * 技能键输入（按住蓄力、松手释放）+ 收服务器 FX 包。
 *
 * 按下与松手各发一个 cast 包，结算在服务器。手持弓时用原版拉弓动作显示蓄力进度（见 {@link BowDraw}）。
 */
@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT)
public final class ClientSkillHandler {

    /**
     * Null until registerKey runs; onClientTick treats null as not ready and resets the charge
     * state.
     */
    public static KeyMapping castKey;

    /** 命中停顿的 tick 数。 */
    private static final int HITSTOP_TICKS = 4;

    private static int localCooldown;
    /**
     * Starts at 1 so getCooldownProgress has a positive divisor before any cast.
     */
    private static int localCooldownMax = 1;
    private static int deniedFlash;
    private static int hitstopTicks;
    private static boolean keyDown;
    private static boolean charging;
    /**
     * Increments once per held tick after the press tick; reset on release, denial and cast.
     */
    private static int chargeTicks;
    /** 当前的拉弓动作是否由本类发起；只收回自己发起的。 */
    private static boolean bowDrawOwned;

    private ClientSkillHandler() {
    }

    public static void registerKey(RegisterKeyMappingsEvent event) {
        castKey = new KeyMapping(
            "key.weaponlevel.blade_skill",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.weaponlevel"
        );
        event.register(castKey);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the timers below advance once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        // 相机震动逐帧衰减。
        CameraShake.tick();
        // These timers run before the player checks, so they keep counting down while a screen is
        // open or no player exists.
        if (deniedFlash > 0) deniedFlash--;
        applyHitstop();
        if (localCooldown > 0) localCooldown--;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.screen != null || !player.isAlive() || castKey == null) {
            // No release packet is sent in this branch, even if a charge was in progress.
            keyDown = false;
            charging = false;
            chargeTicks = 0;
            ChargePose.clear();
            bowDrawOwned = false;
            return;
        }
        // 总开关关时：既不收键也不摆姿势。
        if (!BladeSkillConfig.ENABLED.get()) {
            // Unlike the branch above, keyDown, charging and chargeTicks keep their values here.
            ChargePose.clear();
            bowDrawOwned = false;
            return;
        }

        boolean down = castKey.isDown();
        // Edge detection: the press tick sends BEGIN with chargeTicks 0, and holding for 20 more
        // ticks brings it to 20.
        if (down && !keyDown) {
            chargeTicks = 0;
            charging = true;
            SkillNetwork.CHANNEL.send(new CastSkillPacket(CastSkillPacket.ACTION_BEGIN), PacketDistributor.SERVER.noArg());
        } else if (!down && keyDown) {
            // After a DENIED or CAST packet has cleared charging, letting go sends nothing.
            if (charging) SkillNetwork.CHANNEL.send(new CastSkillPacket(CastSkillPacket.ACTION_RELEASE), PacketDistributor.SERVER.noArg());
            charging = false;
            chargeTicks = 0;
        } else if (down && charging) {
            chargeTicks++;
        }
        keyDown = down;

        updateBowDraw(player, down && charging);
        // 技能由本端 player 直读。
        ChargePose.update(player, BladeSkillLookup.skillOn(player), down && charging);
    }

    /**
     * 手持弓蓄力时让玩家进入原版拉弓动作，并把蓄力进度写进 useItemRemaining；
     * 停止蓄力或换下弓时收回本类发起的拉弓。
     */
    private static void updateBowDraw(LocalPlayer player, boolean drawing) {
        if (BowDraw.isBow(player)) {
            if (drawing && !player.isUsingItem()) {
                player.startUsingItem(player.getUsedItemHand()); // 开始使用手中的弓，触发原版拉弓动画
                bowDrawOwned = true;
            } else if (!drawing && bowDrawOwned && player.isUsingItem()) {
                player.releaseUsingItem();
                bowDrawOwned = false;
            }
        } else if (bowDrawOwned && player.isUsingItem()) {
            // 换下弓时收回自己发起的拉弓。
            player.releaseUsingItem();
            bowDrawOwned = false;
        }
        if (drawing) {
            // Math.max keeps the divisor at least 1 if the config is 0 or negative.
            int max = Math.max(1, BladeSkillConfig.MAX_CHARGE_TICKS.get());
            // Example: with max 40 and chargeTicks 10, remaining is round(20 × 0.75) = 15; from 40
            // ticks on it is 0, which is a full draw.
            int remaining = Math.round(20F * (1F - Math.min(1F, chargeTicks / (float) max)));
            BowDraw.setUseItemRemaining(player, remaining);
        }
    }

    /** 反射写入 LivingEntity.useItemRemaining，用作拉弓进度：蓄满时为 0。 */
    private static final class BowDraw {
        /**
         * Resolved once when BowDraw is first used; a null here turns every progress write into a
         * no-op.
         */
        private static final Field USE_ITEM_REMAINING = findUseItemRemainingField();

        private static Field findUseItemRemainingField() {
            try {
                Field field = LivingEntity.class.getDeclaredField("useItemRemaining");
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException | RuntimeException e) {
                WeaponLevelMod.LOGGER.warn("无法访问 LivingEntity.useItemRemaining，拉弓动画将退化为满弓", e);
                return null;
            }
        }

        static boolean isBow(LocalPlayer player) {
            return player.getMainHandItem().getItem() instanceof BowItem;
        }

        static void setUseItemRemaining(LocalPlayer player, int ticks) {
            if (USE_ITEM_REMAINING == null) return;
            try {
                // Negative values are clamped to 0 before they are written.
                USE_ITEM_REMAINING.setInt(player, Math.max(0, ticks));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // 反射失败只丢拉弓进度，不影响蓄力 / 释放。
            }
        }
    }

    /** 服务器 SkillFxPacket 入口。 */
    public static void onSkillFx(int casterId, byte phase, int cooldownTicks, float value) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer self = mc.player;
        // Packets about other casters are dropped here.
        if (self == null || self.getId() != casterId) return; // 只驱动自己的镜头/停顿/冷却

        switch (phase) {
            case SkillFxPacket.Phase.DENIED -> { // 被拒绝
                // isDenied stays true for the next 10 client ticks.
                deniedFlash = 10;
                charging = false;
                chargeTicks = 0;
                if (cooldownTicks > 0) {
                    localCooldown = cooldownTicks;
                    // Example: after a cast with 100 ticks, a denial reporting 40 sets
                    // localCooldown to 40 while the max stays 100, so progress reads 0.4.
                    localCooldownMax = Math.max(localCooldownMax, cooldownTicks);
                }
            }
            case SkillFxPacket.Phase.CAST -> { // 释放成功
                // At least 1, and max is reset to match, so progress starts at exactly 1 after
                // every cast.
                localCooldown = Math.max(1, cooldownTicks);
                localCooldownMax = localCooldown;
                charging = false;
                chargeTicks = 0;
                SkillTypeSounds.onCast(self, BladeSkillLookup.skillOn(self)); // 起势音
            }
            case SkillFxPacket.Phase.IMPACT -> { // 命中
                CameraShake.shake(value, 8);
                // applyHitstop uses up one of these ticks on each client tick.
                hitstopTicks = HITSTOP_TICKS;
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6F, 0.5F)); // 重击音
            }
            default -> { /* 未知阶段忽略 */ }
        }
    }

    /** 命中停顿：中断挥手动画，并让上一帧的身体/头部朝向等于当前朝向。 */
    private static void applyHitstop() {
        // Copying current rotations into the previous-tick fields leaves nothing to interpolate
        // between frames, so the player does not appear to turn during the stop.
        if (hitstopTicks <= 0) return;
        hitstopTicks--;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        player.swingTime = 0;
        player.swinging = false;
        player.yBodyRotO = player.yBodyRot;
        player.yHeadRotO = player.getYRot();
        player.xRotO = player.getXRot();
    }

    public static int getLocalCooldown() {
        return localCooldown;
    }

    public static float getCooldownProgress() {
        // Example: 30 remaining of 60 gives 0.5; the guard returns 0 if the max is ever 0 or less.
        return localCooldownMax <= 0 ? 0F : (float) localCooldown / localCooldownMax;
    }

    public static boolean isDenied() {
        return deniedFlash > 0;
    }

    public static boolean isCharging() {
        // Both flags must be true, so a charge flag left set after the key went up reads as false.
        return charging && keyDown;
    }
}
