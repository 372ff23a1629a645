// Stand-in for NeoForge's net.neoforged.neoforge.event.RegisterCommandsEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
    private final CommandDispatcher<CommandSourceStack> dispatcher;
    private final Object environment;
    private final Object buildContext;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher, Object environment, Object buildContext) {
        this.dispatcher = dispatcher;
        this.environment = environment;
        this.buildContext = buildContext;
    }

    /**
     * Leaves selection and build context null; NeoForge's event always supplies both.
     */
    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) { this(dispatcher, null, null); }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** The Commands.CommandSelection (kept untyped in the stand-in). */
    public Object getCommandSelection() { return environment; }

    /** The CommandBuildContext (kept untyped in the stand-in). */
    public Object getBuildContext() { return buildContext; }
}
