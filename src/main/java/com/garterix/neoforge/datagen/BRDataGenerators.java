/*
 * Entry point for data generation, run on the client gather event. It first creates English and
 * French language providers from LangKeys maps. It then adds the mod damage types as datapack
 * registry objects, followed by providers that need the registry lookup: damage-type tags,
 * advancements, one recipe runner per feature, entity, block and item tags, and loot. Each cast
 * picks which createProvider overload a factory matches, either one taking only the PackOutput or
 * one also taking the lookup future.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.LangKeys;

import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class BRDataGenerators {
    private BRDataGenerators() {
    }

    /**
     * Takes only GatherDataEvent.Client, so these providers are registered when the client data
     * event fires.
     */
    public static void gather(GatherDataEvent.Client event) {
        // The cast is needed because a lambda or constructor reference can fit either factory
        // interface. Without it the createProvider call is ambiguous.
        event.createProvider((GatherDataEvent.DataProviderFromOutput) output -> new BRLanguageProvider(output, "en_us", LangKeys.english()));
        event.createProvider((GatherDataEvent.DataProviderFromOutput) output -> new BRLanguageProvider(output, "fr_fr", LangKeys.french()));
        // Adds the damage-type bootstrap to the event's registry set before any lookup-based
        // provider is created. The damage-type tag provider below refers to those keys.
        event.createDatapackRegistryObjects(new RegistrySetBuilder()
                .add(Registries.DAMAGE_TYPE, BRDamageTypeBootstrap::bootstrap));
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) BRDamageTypeTagsProvider::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) BRAdvancementProvider::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) TechRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) FireRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) BodyRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) InjuryRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) DownedRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) PhysicsRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) FoodRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) MetalRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) IronRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) FarmingRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) WeatherRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) FaunaRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) SleepRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) TribeRecipeProvider.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) NavigationDatagen.Recipes.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) HabitatDatagen.Recipes.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) BoatingDatagen.Recipes.Runner::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) IrrigationDatagen.Recipes.Runner::new);
        // BuildingDatagen receives the whole event and registers its own providers, instead of
        // having a Runner registered here.
        BuildingDatagen.gather(event);
        // Tag and loot providers come last, each built from the output and the lookup future.
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) BREntityTypeTagsProvider::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) TechBlockTagsProvider::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) TechItemTagsProvider::new);
        event.createProvider((GatherDataEvent.DataProviderFromOutputLookup) TechLootProvider::new);
    }
}
