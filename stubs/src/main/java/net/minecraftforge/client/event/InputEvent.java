// Stand-in for Forge's InputEvent: raw input fired on the game bus (Key: a keyboard key changed state).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key; this.scanCode = scanCode; this.action = action; this.modifiers = modifiers;
        }

        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        /** GLFW action: 1 press, 0 release, 2 repeat. */
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }
}
