// Stand-in for Minecraft's Component: chat text (literal or translatable) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();
    List<Component> getSiblings();
    /** This component's own text, resolved (no siblings). */
    String getOwnString();

    /** The plain text of this component and its siblings, in order. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getOwnString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    MutableComponent plainCopy();
    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        // Siblings are deep-copied; Minecraft's copy shares the same sibling components.
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
