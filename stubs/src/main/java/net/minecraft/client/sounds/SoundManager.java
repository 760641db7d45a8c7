// Stand-in for Minecraft's SoundManager: nothing is heard; played sounds are recorded for reading.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }
    public List<SoundInstance> getPlayed() { return Collections.unmodifiableList(played); }
    public void clearPlayed() { played.clear(); }
}
