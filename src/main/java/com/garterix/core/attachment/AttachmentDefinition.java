package com.garterix.core.attachment;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Loader-neutral description of a value attached to entities or other holders: its id, default,
 * and whether it is saved ({@link #codec()}), synced to clients ({@link #syncCodec()}) and kept
 * through death. Each loader turns the definitions of {@link AttachmentRegistry} into its own
 * attachment types; values are read and written through {@link PlatformServices#ATTACHMENTS}.
 */
public final class AttachmentDefinition<T> {
    private final Identifier id;
    private final Supplier<T> defaultValue;
    /**
     * Null means the value is not saved with the holder.
     */
    @Nullable
    private final MapCodec<T> codec;
    /**
     * Null means the value is never sent to clients.
     */
    @Nullable
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
    private final boolean copyOnDeath;

    /**
     * The builder's fields are copied, so changing the builder afterwards leaves this definition
     * as built.
     */
    private AttachmentDefinition(Builder<T> builder) {
        this.id = builder.id;
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.syncCodec = builder.syncCodec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    /**
     * A new definition is neither saved, synced nor kept through death until the builder says so.
     */
    public static <T> Builder<T> builder(Identifier id, Supplier<T> defaultValue) {
        return new Builder<>(id, defaultValue);
    }

    public Identifier id() {
        return id;
    }

    public Supplier<T> defaultValue() {
        return defaultValue;
    }

    @Nullable
    public MapCodec<T> codec() {
        return codec;
    }

    @Nullable
    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() {
        return syncCodec;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    /** The holder's value, created from the default when it has none yet. */
    public T get(Object holder) {
        return PlatformServices.ATTACHMENTS.get(holder, this);
    }

    public void set(Object holder, T value) {
        PlatformServices.ATTACHMENTS.set(holder, this, value);
    }

    public boolean has(Object holder) {
        return PlatformServices.ATTACHMENTS.has(holder, this);
    }

    @Override
    public String toString() {
        return "AttachmentDefinition[" + id + "]";
    }

    public static final class Builder<T> {
        private final Identifier id;
        private final Supplier<T> defaultValue;
        @Nullable
        private MapCodec<T> codec;
        @Nullable
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
        /**
         * False unless copyOnDeath() is called.
         */
        private boolean copyOnDeath;

        private Builder(Identifier id, Supplier<T> defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        /**
         * Saved with the holder. The codec fixes the value type, which a default given as a
         * constructor reference leaves open.
         */
        @SuppressWarnings("unchecked")
        public <U> Builder<U> persistent(MapCodec<U> codec) {
            // The cast retypes this same builder without copying, so anything set before stays
            // set; the default supplier must really produce U values.
            Builder<U> typed = (Builder<U>) (Builder<?>) this;
            typed.codec = codec;
            return typed;
        }

        /** Sent to clients whenever it changes. */
        public Builder<T> synced(StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec) {
            this.syncCodec = syncCodec;
            return this;
        }

        /** Carried over to the respawned player. */
        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        /** Builds the definition and adds it to {@link AttachmentRegistry}. */
        public AttachmentDefinition<T> register() {
            // Each call makes and registers a new definition, so a builder should be registered
            // once.
            return AttachmentRegistry.register(new AttachmentDefinition<>(this));
        }
    }
}
