// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();

    private AttachmentRegistry() {}

    public static <A> AttachmentType.Builder<A> builder() { return new BuilderImpl<>(); }

    public static <A> AttachmentType<A> create(Identifier id) { return AttachmentRegistry.<A>builder().buildAndRegister(id); }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<AttachmentType.Builder<A>> configurer) {
        AttachmentType.Builder<A> builder = builder();
        configurer.accept(builder);
        return builder.buildAndRegister(id);
    }

    public static <A> AttachmentType<A> createDefaulted(Identifier id, Supplier<A> initializer) {
        return AttachmentRegistry.<A>builder().initializer(initializer).buildAndRegister(id);
    }

    public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
        return AttachmentRegistry.<A>builder().persistent(codec).buildAndRegister(id);
    }

    public static AttachmentType<?> get(Identifier id) { return TYPES.get(id); }

    /** Every registered type (read when a target's persistent attachments are loaded). */
    static Iterable<AttachmentType<?>> types() { return TYPES.values(); }

    private static final class BuilderImpl<A> implements AttachmentType.Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        private AttachmentSyncPredicate predicate;
        private boolean copyOnDeath;

        @Override
        public AttachmentType.Builder<A> initializer(Supplier<A> initializer) { this.initializer = initializer; return this; }

        @Override
        public AttachmentType.Builder<A> persistent(Codec<A> codec) { this.codec = codec; return this; }

        @Override
        public AttachmentType.Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.predicate = predicate;
            return this;
        }

        @Override
        public AttachmentType.Builder<A> copyOnDeath() { this.copyOnDeath = true; return this; }

        @Override
        public AttachmentType<A> buildAndRegister(Identifier id) {
            AttachmentType<A> type = new AttachmentType<>(id, initializer, codec, syncCodec, predicate, copyOnDeath);
            if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment type registered twice: " + id);
            return type;
        }
    }
}
