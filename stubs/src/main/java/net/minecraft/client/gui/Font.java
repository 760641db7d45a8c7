// Stand-in for Minecraft's Font: measures text as 6 pixels per visible character (formatting codes skipped).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every visible character counts 6 pixels here; the game's Font sums each glyph's own
        // width.
        return text == null ? 0 : strip(text).length() * 6;
    }

    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }

    /** Removes the section-sign formatting codes (e.g. "§a") the game does not draw. */
    public static String strip(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            sb.append(c);
        }
        return sb.toString();
    }
}
