// Stand-in for Minecraft's net.minecraft.gametest.framework.TestEnvironmentDefinition, written from the mod's callers.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;

/** World setup applied before a test and undone after it. */
public interface TestEnvironmentDefinition<SetupState> {
    SetupState setup(ServerLevel level);

    default void teardown(ServerLevel level, SetupState state) {}

    /** All the given definitions, set up in order and torn down in reverse. */
    record AllOf(List<TestEnvironmentDefinition<?>> definitions) implements TestEnvironmentDefinition<List<Object>> {
        public AllOf(TestEnvironmentDefinition<?>... definitions) { this(List.of(definitions)); }

        @Override
        public List<Object> setup(ServerLevel level) {
            List<Object> states = new ArrayList<>();
            for (TestEnvironmentDefinition<?> d : definitions) states.add(d.setup(level));
            return states;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void teardown(ServerLevel level, List<Object> states) {
            for (int i = definitions.size() - 1; i >= 0; i--) ((TestEnvironmentDefinition) definitions.get(i)).teardown(level, states.get(i));
        }
    }
}
