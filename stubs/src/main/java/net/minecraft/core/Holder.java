// Stand-in for Minecraft 1.20.1: a registry entry holder; get() returns the value, as Forge's Holder does.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> extends Supplier<T> {
    T m_203334_();
    Optional<ResourceKey<T>> m_203543_();
    default T get() { return m_203334_(); }

    final class Reference<T> implements Holder<T> {
        private final T value;
        private final ResourceKey<T> key;
        /**
         * The key may be null, giving an empty result; bound Minecraft references always have one.
         */
        public Reference(T value) { this(value, null); }
        public Reference(T value, ResourceKey<T> key) { this.value = value; this.key = key; }
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
    }
}
