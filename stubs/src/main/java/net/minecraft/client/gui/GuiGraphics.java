// Stand-in for Minecraft's GuiGraphics: records the text it is asked to draw (so a screen can be read) and counts screen backgrounds; fills and blits are inert.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One drawn string: raw text (with formatting codes), position and colour. */
    public record DrawnText(String text, int x, int y, int color, boolean shadow) {
        public String plain() { return Font.strip(text); }
    }

    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();
    private int backgrounds;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(new DrawnText(text, x, y, color, shadow));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text == null ? null : text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    /**
     * These three draw and record nothing here, unlike the game's GuiGraphics, which draws them.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    /** A screen's background (blur and dimming) drawn in this frame. */
    public void drawBackground() { backgrounds++; }
    public int backgrounds() { return backgrounds; }

    /** Everything drawn so far, in order. */
    public List<DrawnText> texts() { return Collections.unmodifiableList(texts); }

    /** The drawn strings without formatting codes, one per line. */
    public String allText() {
        return texts.stream().map(DrawnText::plain).collect(Collectors.joining("\n"));
    }

    public boolean contains(String fragment) {
        return texts.stream().anyMatch(t -> t.plain().contains(fragment) || t.text().contains(fragment));
    }
}
