// Stand-in for Minecraft's SoundInstance: one sound to play, with its source, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    SoundEvent getSound();
    SoundSource getSource();
    float getVolume();
    float getPitch();
}
