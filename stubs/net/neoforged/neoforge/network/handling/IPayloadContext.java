// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext, written from the mod's callers.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** What a payload handler learns about the delivery: the player on the receiving side's view, and how to reply. */
public interface IPayloadContext {
    Player player();

    /** Runs the task on the main thread; in-process delivery already is on it, so it runs now. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }

    /** Sends a payload back to the sender. */
    void reply(CustomPacketPayload payload);

    /**
     * Does nothing here; NeoForge closes the connection.
     */
    default void disconnect(net.minecraft.network.chat.Component reason) {}
}
