// Stand-in for Minecraft's KeyMapping: a named, rebindable key; keeps the down state and queued clicks the keyboard sets.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private final IKeyConflictContext conflictContext;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.conflictContext = context;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        ALL.put(name, this);
    }

    /** A press of the key: every mapping bound to it queues one click. */
    public static void click(InputConstants.Key key) {
        // Clicks every bound mapping; Forge clicks only the one active mapping for the key.
        for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++;
    }

    /** The key went down or up: every mapping bound to it takes that state. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.setDown(down);
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) m.release();
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Down while its key is held and its conflict context is active (IN_GAME: no screen open). */
    public boolean isDown() { return isDown && conflictContext.isActive(); }

    public void setDown(boolean down) { this.isDown = down; }

    private void release() { clickCount = 0; isDown = false; }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }

    @Override
    public String toString() { return name + "=" + key.getValue(); }
}
