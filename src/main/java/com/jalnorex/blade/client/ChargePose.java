/*
 * Poses the local player's arms, head and body for the charged skill while the skill key is held,
 * using an animation layer from the player animation library. ClientSkillHandler calls update each
 * client tick, and apply looks up the player's pose in ACTIVE by UUID. It keeps that pose while
 * the skill is unchanged and removes or replaces the layer otherwise. The library's tick and
 * get3DTransform callbacks then advance ticks and read rotations per body part. In get3DTransform,
 * riseFactor eases the pose in and bobFactor adds a periodic swing afterwards. The available flag
 * and ACTIVE are static and shared by every call.
 */
package com.jalnorex.blade.client;

import com.jalnorex.WeaponLevelMod;
import com.jalnorex.blade.skill.SkillType;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * 蓄力期间的玩家姿势，用 player-animation-lib 的动画层实现，每个技能一个姿势。
 *
 * <p><b>一次性断路器</b>：库缺失 / 任何异常 → {@link #update} 永久 no-op（不抛、不刷屏），技能照常。
 */
public final class ChargePose implements IAnimation {

    /**
     * Priority passed to addAnimLayer for every pose layer this class adds.
     */
    private static final int LAYER = 800;
    /**
     * Ticks for riseFactor to reach 1; bobFactor stays 0 up to and including this tick count.
     */
    private static final int RISE_TICKS = 6;
    /**
     * Peak magnitude of bobFactor's cosine swing; BOB_FREQUENCY scales the ticks past RISE_TICKS
     * into the cosine's angle.
     */
    private static final float BOB_AMPLITUDE = 14.32F;
    private static final float BOB_FREQUENCY = 0.6662F;

    /**
     * Set to false by the first Throwable from apply; nothing here sets it back, so every later
     * update returns at once.
     */
    private static boolean available = true;
    private static boolean warned;
    /**
     * One pose per player UUID, so apply can find the exact layer object it added when it must
     * remove or replace it.
     */
    private static final Map<UUID, ChargePose> ACTIVE = new HashMap<>();

    private SkillType skill;
    /**
     * Counts tick callbacks since this pose was created; a replacement pose starts again at 0,
     * which restarts the rise on a skill switch.
     */
    private int ticks;

    private ChargePose(SkillType skill) {
        this.skill = skill;
    }

    /** 蓄力时挂姿势，松手/换技能即移除。 */
    public static void update(LocalPlayer player, SkillType skill, boolean charging) {
        if (!available) return;
        // Throwable rather than Exception is caught so that a linkage error from an absent library
        // class also trips the breaker.
        try {
            apply(player, skill, charging);
        } catch (Throwable t) {
            available = false;
            // Only the map is emptied; no removeLayer call is attempted after a failure.
            ACTIVE.clear();
            if (!warned) {
                warned = true;
                WeaponLevelMod.LOGGER.warn("player-animation-lib 不可用，已关闭蓄力动作。技能其余部分不受影响。", t);
            }
        }
    }

    private static void apply(LocalPlayer player, SkillType skill, boolean charging) {
        UUID id = player.getUUID();
        ChargePose playing = ACTIVE.get(id);
        // 光炮不挂蓄力姿势。
        boolean want = charging && skill != null && skill != SkillType.BEAM_CANNON;
        if (!want) {
            if (playing != null) {
                PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(playing);
                ACTIVE.remove(id);
            }
            return;
        }
        if (playing != null) {
            if (playing.skill == skill) return; // 同技能继续蓄力，保留计时
            // 换技能：拆旧重挂，从头起抬。
            PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(playing);
            ACTIVE.remove(id);
        }
        // The new pose has ticks at 0, so riseFactor begins the lift from the rest pose.
        ChargePose fresh = new ChargePose(skill);
        PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(LAYER, fresh);
        ACTIVE.put(id, fresh);
    }

    /**
     * Removes the local player's pose layer, if any, then forgets the tracked poses.
     */
    public static void clear() {
        LocalPlayer player = Minecraft.getInstance().player;
        // A null skill makes apply take its removal branch for this player; if the breaker has
        // tripped, update returns before doing anything.
        if (player != null) update(player, null, false);
        // Clears entries for every UUID, including any whose layers were not removed above.
        ACTIVE.clear();
    }

    @Override
    public boolean isActive() {
        // apply never builds a pose with a null skill, so a live pose reports active until it is
        // removed.
        return skill != null;
    }

    @Override
    public void tick() {
        ticks++;
    }

    @Override
    public void setupAnim(float partialTickTime) {
    }

    @Override
    public Vec3f get3DTransform(String partName, TransformType type, float tickDelta, Vec3f value0) {
        // Only rotation is overridden; translation and other transform types pass value0 through
        // unchanged.
        if (type != TransformType.ROTATION) return value0;
        // Example: at ticks 3, progress is 0.5, inv is 0.5 and r is 1 - 0.125 = 0.875, so METEOR's
        // right arm roll is 135 × 0.875 = 118.125.
        float r = riseFactor();
        float bob = bobFactor();
        // Unlisted parts, and skills without a case such as BEAM_CANNON, keep value0; SLASH_WAVE
        // poses are asymmetric and ignore bob.
        switch (partName) {
            case "rightArm":
                switch (skill) {
                    case RISEN_HOST, METEOR -> {
                        return rot(value0, bob, null, 135F * r);
                    }
                    case SHOCK_RING -> {
                        return rot(value0, -158F * r + bob, null, -12F * r);
                    }
                    case SLASH_WAVE -> {
                        return rot(value0, -125F * r, -18F * r, -32F * r);
                    }
                    default -> {
                        return value0;
                    }
                }
            case "leftArm":
                switch (skill) {
                    case RISEN_HOST, METEOR -> {
                        return rot(value0, bob, null, -135F * r);
                    }
                    case SHOCK_RING -> {
                        return rot(value0, -158F * r + bob, null, 12F * r);
                    }
                    case SLASH_WAVE -> {
                        return rot(value0, -42F * r, null, null);
                    }
                    default -> {
                        return value0;
                    }
                }
            case "head":
                switch (skill) {
                    case RISEN_HOST, METEOR -> {
                        return rot(value0, -12F * r, null, null);
                    }
                    case SHOCK_RING -> {
                        return rot(value0, -18F * r, null, null);
                    }
                    case SLASH_WAVE -> {
                        return rot(value0, null, 16F * r, null);
                    }
                    default -> {
                        return value0;
                    }
                }
            case "body":
                switch (skill) {
                    case SHOCK_RING -> {
                        return rot(value0, -6F * r, null, null);
                    }
                    case SLASH_WAVE -> {
                        return rot(value0, null, 22F * r, null);
                    }
                    default -> {
                        return value0;
                    }
                }
            default:
                return value0;
        }
    }

    /** 0→1 缓出曲线，RISE_TICKS 内抬满。 */
    private float riseFactor() {
        // Ticks 0 gives 0, and ticks 6 or more gives 1; the cubic makes the rise fast at first and
        // slow near the end.
        float progress = Math.min(1F, ticks / (float) RISE_TICKS);
        float inv = 1F - progress;
        return 1F - inv * inv * inv;
    }

    /** 抬起后的周期上下浮动。 */
    private float bobFactor() {
        // Only the arm pitch of RISEN_HOST, METEOR and SHOCK_RING adds this value, and it first
        // becomes nonzero at ticks 7.
        if (ticks <= RISE_TICKS) return 0F;
        return (float) Math.cos((ticks - RISE_TICKS) * BOB_FREQUENCY) * BOB_AMPLITUDE;
    }

    /** 覆盖给定的旋转分量；null 沿用 value0 的对应分量。 */
    private static Vec3f rot(Vec3f value0, Float pitch, Float yaw, Float roll) {
        // Boxed Float parameters let a null mean that the component from value0 is kept.
        return new Vec3f(
                pitch == null ? value0.getX() : pitch,
                yaw == null ? value0.getY() : yaw,
                roll == null ? value0.getZ() : roll
        );
    }
}
