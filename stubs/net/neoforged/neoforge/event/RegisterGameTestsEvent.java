// Stand-in for NeoForge's net.neoforged.neoforge.event.RegisterGameTestsEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event collecting test environments and test instances; the host's /test runs getTests(). */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Map<Identifier, TestEnvironmentDefinition<?>> environments = new LinkedHashMap<>();
    private final Map<Identifier, FunctionGameTestInstance> tests = new LinkedHashMap<>();

    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id, TestEnvironmentDefinition<?> definition) {
        environments.put(id, definition);
        // Returns a direct holder bound to no registry, whereas NeoForge registers the environment
        // and returns that registry's holder.
        return Holder.direct(definition);
    }

    public void registerTest(Identifier id, FunctionGameTestInstance test) {
        if (tests.putIfAbsent(id, test) != null) throw new IllegalArgumentException("Duplicate game test " + id);
    }

    public Map<Identifier, TestEnvironmentDefinition<?>> getEnvironments() { return environments; }

    public Map<Identifier, FunctionGameTestInstance> getTests() { return tests; }
}
