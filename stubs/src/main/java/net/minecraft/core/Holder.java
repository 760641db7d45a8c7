// Stand-in for Minecraft's Holder: a handle to a registry value; holders are equal when their values are.
package net.minecraft.core;

import java.util.Objects;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    final class Direct<T> implements Holder<T> {
        private final T value;
        public Direct(T value) { this.value = value; }
        @Override public T value() { return value; }
        /**
         * Equals any holder with an equal value; the game's Direct equals only another Direct with
         * that value.
         */
        @Override public boolean equals(Object o) { return o instanceof Holder<?> h && Objects.equals(value, h.value()); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    /** A holder with a registry key; its value is bound when the registry fills it. */
    class Reference<T> implements Holder<T> {
        /**
         * unwrapKey is not overridden, so it gives empty despite this key, unlike the game's
         * Reference.
         */
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public static <T> Reference<T> createStandAlone(ResourceKey<T> key, T value) { return new Reference<>(key, value); }

        public void bindValue(T v) { this.value = v; }
        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }
        @Override public boolean isBound() { return value != null; }
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof Holder<?> h && value != null && h.isBound() && value.equals(h.value());
        }
        @Override public int hashCode() { return value == null ? key.hashCode() : value.hashCode(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
