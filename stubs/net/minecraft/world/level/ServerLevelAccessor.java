// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor, written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
    /**
     * Adds only the entity, not its passengers as the game does.
     */
    default void addFreshEntityWithPassengers(net.minecraft.world.entity.Entity entity) { addFreshEntity(entity); }
}
