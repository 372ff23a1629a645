// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent, written from the mod's callers.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only these eight events exist here, each held directly rather than as a registered entry as in
 * the game.
 */
public record GameEvent(String name, int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_CHANGE = Holder.direct(new GameEvent("block_change", 16));
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent("block_place", 16));
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent("block_destroy", 16));
    public static final Holder<GameEvent> ENTITY_DAMAGE = Holder.direct(new GameEvent("entity_damage", 16));
    public static final Holder<GameEvent> ENTITY_PLACE = Holder.direct(new GameEvent("entity_place", 16));
    public static final Holder<GameEvent> ENTITY_INTERACT = Holder.direct(new GameEvent("entity_interact", 16));
    public static final Holder<GameEvent> EAT = Holder.direct(new GameEvent("eat", 16));
    public static final Holder<GameEvent> ITEM_INTERACT_FINISH = Holder.direct(new GameEvent("item_interact_finish", 16));

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity source) { return new Context(source, null); }
        public static Context of(BlockState state) { return new Context(null, state); }
        public static Context of(Entity source, BlockState state) { return new Context(source, state); }
    }
}
