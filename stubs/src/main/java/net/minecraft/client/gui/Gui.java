// Stand-in for Minecraft's Gui: the in-game HUD; the base draws nothing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * Draws nothing here; the game's Gui draws the hotbar, health and chat.
     */
    public void render(GuiGraphics graphics, float partialTick) {}
}
