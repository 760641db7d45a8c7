/*
 * Immutable display entry for one affix choice, holding a name, its chat color, a prebuilt label
 * line and a maxed flag; the recasting menu always sets the flag to false.
 */
package com.jalnorex.menu;

import net.minecraft.ChatFormatting;

public class SelectableAffix {
    private final String name;
    private final ChatFormatting color;
    private final String label;
    private final boolean maxed;

    public SelectableAffix(String name, ChatFormatting color, String label, boolean maxed) {
        this.name = name;
        this.color = color;
        this.label = label;
        this.maxed = maxed;
    }

    public String getName() { return name; }
    public ChatFormatting getColor() { return color; }
    public String getLabel() { return label; }
    public boolean isMaxed() { return maxed; }
}
