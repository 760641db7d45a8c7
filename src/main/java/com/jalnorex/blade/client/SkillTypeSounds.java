/*
 * Plays the cast sound for a successful skill release. Three switches pick the sound, volume and
 * pitch for the skill, and the result is played as a non-positional UI sound.
 */
package com.jalnorex.blade.client;

import com.jalnorex.blade.skill.SkillType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** 释放成功时在本地播放的起势音，按技能取音效、音量与音调。 */
final class SkillTypeSounds {

    private SkillTypeSounds() {
    }

    static void onCast(LocalPlayer player, SkillType skill) {
        // A null skill plays nothing.
        if (player == null || skill == null) return;
        // These switch expressions have no default, so adding a SkillType constant stops
        // compilation until each of the three switches gets a case.
        SoundEvent sound = switch (skill) {
            case SLASH_WAVE -> SoundEvents.PLAYER_ATTACK_SWEEP;
            case METEOR -> SoundEvents.ENDER_DRAGON_GROWL;
            case SHOCK_RING -> SoundEvents.BLAZE_SHOOT;
            case BEAM_CANNON -> SoundEvents.ENDER_DRAGON_GROWL;
            case RISEN_HOST -> SoundEvents.WARDEN_SONIC_BOOM;
        };
        float vol = switch (skill) {
            case SLASH_WAVE -> 0.7F;
            case METEOR -> 0.35F;
            case SHOCK_RING -> 0.6F;
            case BEAM_CANNON -> 0.8F;
            case RISEN_HOST -> 0.6F;
        };
        float pitch = switch (skill) {
            case SLASH_WAVE -> 1.4F;
            case METEOR -> 1.7F;
            case SHOCK_RING -> 1.1F;
            case BEAM_CANNON -> 0.9F;
            case RISEN_HOST -> 1.8F;
        };
        // forUI takes pitch before volume; for example, METEOR plays at pitch 1.7 and volume 0.35.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, vol));
    }
}
