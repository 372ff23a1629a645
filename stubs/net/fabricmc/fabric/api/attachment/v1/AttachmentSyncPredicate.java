// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.BiPredicate;
import net.minecraft.server.level.ServerPlayer;

/** Which players receive a synced attachment value. */
@FunctionalInterface
public interface AttachmentSyncPredicate extends BiPredicate<AttachmentTarget, ServerPlayer> {
    static AttachmentSyncPredicate all() { return (target, player) -> true; }

    static AttachmentSyncPredicate targetOnly() { return (target, player) -> target == player; }
}
