// Stand-in for Forge's InputEvent: raw input fired on the game bus (Key: a keyboard key changed state).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        /**
         * All four values are dropped here, unlike Forge's event, which exposes them.
         */
        public Key(int key, int scanCode, int action, int modifiers) {}

    }
}
