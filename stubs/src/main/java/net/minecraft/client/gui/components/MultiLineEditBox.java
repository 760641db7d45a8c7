// Stand-in for Minecraft's MultiLineEditBox: a multi-line text field holding a value under a character limit.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void setCharacterLimit(int limit) {
        if (limit < 0) throw new IllegalArgumentException("Character limit cannot be negative");
        characterLimit = limit;
        if (value.length() > limit) value = value.substring(0, limit);
    }

    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
    }

    public String getValue() { return value; }

    /** Typing appends at the end (the stand-in has no cursor). */
    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!active || value.length() >= characterLimit) return false;
        value = value + c;
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty()) {
            graphics.drawString(font, placeholder, x + 4, y + 4, 0xCCCCCC);
            return;
        }
        // Lines break only at newline characters and the extra lines are cut off; the game wraps
        // long lines to the box width and scrolls.
        String[] lines = value.split("\n", -1);
        int shown = Math.max(1, (height - 8) / font.lineHeight);
        for (int i = 0; i < lines.length && i < shown; i++) {
            graphics.drawString(font, lines[i], x + 4, y + 4 + i * font.lineHeight, 0xE0E0E0);
        }
    }
}
