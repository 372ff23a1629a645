// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket, written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Tells clients a block entity's update tag changed. Carries the block entity; no client reads it here. */
public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    private final BlockEntity blockEntity;

    /**
     * Keeps the block entity itself; the game's packet copies position, type and update tag when
     * created.
     */
    private ClientboundBlockEntityDataPacket(BlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity);
    }

    public BlockEntity getBlockEntity() { return blockEntity; }
    public BlockPos getPos() { return blockEntity.getBlockPos(); }
}
