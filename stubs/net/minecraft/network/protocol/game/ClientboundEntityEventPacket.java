// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundEntityEventPacket, written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundEntityEventPacket implements Packet<Object> {
    /**
     * Holds the entity, while Minecraft's packet keeps only its id.
     */
    private final Entity entity;
    private final byte eventId;

    public ClientboundEntityEventPacket(Entity entity, byte eventId) {
        this.entity = entity;
        this.eventId = eventId;
    }

    public Entity getEntity() { return entity; }
    public byte getEventId() { return eventId; }
}
