// Stand-in for Fabric's net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback, written from the mod's callers.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.commands.CommandSourceStack;

/** Called when the server builds its command tree. registryAccess (CommandBuildContext) and environment (Commands.CommandSelection) are untyped in the stand-in. */
@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
            ls -> (d, r, e) -> { for (CommandRegistrationCallback l : ls) l.register(d, r, e); });

    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Object environment);
}
