/*
 * Exposes every scenario in BRTestScenarios.ALL to NeoForge's game test framework. When the class
 * loads, each scenario is put in a deferred test-function register under the "brutally_realistic"
 * namespace. Once RegisterGameTestsEvent fires, each stored holder becomes a game test that shares
 * a single environment. register must receive the mod bus, so that the function entries exist when
 * the event reads their keys.
 */
package com.garterix.neoforge.gametest;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.gametest.BRTestScenarios;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistre les tests en jeu via l'event dédié de NeoForge.
 */
public final class BRGameTests {

    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "brutally_realistic");

    private static final List<DeferredHolder<Consumer<GameTestHelper>, Consumer<GameTestHelper>>> HOLDERS =
            new ArrayList<>();

    static {
        // The static block runs on class initialization, so HOLDERS is filled before register or
        // onRegisterTests can use it; each supplier hands back the very scenario instance from the
        // map.
        BRTestScenarios.ALL.forEach((id, scenario) ->
                HOLDERS.add(FUNCTIONS.register(id, () -> scenario)));
    }

    private BRGameTests() {}

    public static void register(IEventBus modBus) {
        FUNCTIONS.register(modBus);
        modBus.addListener(RegisterGameTestsEvent.class, BRGameTests::onRegisterTests);
    }

    private static void onRegisterTests(RegisterGameTestsEvent event) {
        // AllOf over an empty array combines no definitions, so the shared "default" environment
        // adds no setup of its own.
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(BR.id("default"),
                new TestEnvironmentDefinition.AllOf(new TestEnvironmentDefinition[0]));
        for (DeferredHolder<Consumer<GameTestHelper>, Consumer<GameTestHelper>> function : HOLDERS) {
            // Each test reuses its function's id and key and runs on the PLATFORM structure; 600
            // is the tick limit and 0 the setup ticks.
            event.registerTest(function.getId(),
                    new FunctionGameTestInstance(function.getKey(),
                            new TestData<>(environment, BRTestScenarios.PLATFORM, 600, 0, true)));
        }
        // The ids are joined in the map's iteration order.
        GarteRix.LOGGER.info("Tests en jeu enregistrés : {}",
                String.join(", ", BRTestScenarios.ALL.keySet()));
    }
}
