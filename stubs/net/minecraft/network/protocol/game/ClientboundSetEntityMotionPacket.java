// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket, written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    /**
     * Keeps the entity, while Minecraft copies its id and velocity.
     */
    private final Entity entity;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
}
