// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentType, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** One kind of data attached to entities, levels, chunks or block entities (built through AttachmentRegistry). */
public final class AttachmentType<A> {
    private final Identifier identifier;
    private final Supplier<A> initializer;
    private final Codec<A> persistenceCodec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
    private final AttachmentSyncPredicate syncPredicate;
    private final boolean copyOnDeath;

    /**
     * Fabric declares AttachmentType as an interface that only its builder creates, while here it
     * is a final class with this package-private constructor.
     */
    AttachmentType(Identifier identifier, Supplier<A> initializer, Codec<A> persistenceCodec,
                   StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec, AttachmentSyncPredicate syncPredicate, boolean copyOnDeath) {
        this.identifier = identifier;
        this.initializer = initializer;
        this.persistenceCodec = persistenceCodec;
        this.syncCodec = syncCodec;
        this.syncPredicate = syncPredicate;
        this.copyOnDeath = copyOnDeath;
    }

    public Identifier identifier() { return identifier; }

    public Supplier<A> initializer() { return initializer; }

    public Codec<A> persistenceCodec() { return persistenceCodec; }

    public boolean isPersistent() { return persistenceCodec != null; }

    public StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec() { return syncCodec; }

    public AttachmentSyncPredicate syncPredicate() { return syncPredicate; }

    public boolean isSynced() { return syncCodec != null; }

    public boolean copyOnDeath() { return copyOnDeath; }

    /** The builder handed to AttachmentRegistry.create. */
    public interface Builder<A> {
        Builder<A> initializer(Supplier<A> initializer);

        Builder<A> persistent(Codec<A> codec);

        Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate);

        Builder<A> copyOnDeath();

        AttachmentType<A> buildAndRegister(Identifier id);
    }
}
