// Stand-in for Fabric's net.fabricmc.fabric.api.event.player.UseEntityCallback, written from the mod's callers.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** The first result other than PASS wins. hitResult may be null. */
@FunctionalInterface
public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = EventFactory.createArrayBacked(UseEntityCallback.class, ls -> (p, w, h, e, hit) -> {
        for (UseEntityCallback l : ls) {
            InteractionResult r = l.interact(p, w, h, e, hit);
            if (r != InteractionResult.PASS) return r;
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, HitResult hitResult);
}
