// Stand-in for Blaze3D's InputConstants: key types and interned keys (no hardware is read).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final int RELEASE = 0, PRESS = 1;

    public enum Type {
        KEYSYM;
        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }
        public int getValue() { return value; }
        /**
         * Names come out as key.keysym.<code> in this stub, unlike the game, which names keyboard
         * keys like key.keyboard.a.
         */
        public String getName() { return "key." + type.name().toLowerCase() + "." + value; }
        @Override public String toString() { return getName(); }
    }
}
