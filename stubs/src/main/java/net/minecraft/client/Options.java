// Stand-in for Minecraft's Options: game settings the mod reads (hideGui) and the registered key mappings.
package net.minecraft.client;

import java.util.Arrays;

public class Options {
    public boolean hideGui;
    public KeyMapping[] keyMappings = new KeyMapping[0];

    /** What Forge's key-mapping registration does: appends to the options' mapping list. */
    public void addKeyMapping(KeyMapping mapping) {
        keyMappings = Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }
}
