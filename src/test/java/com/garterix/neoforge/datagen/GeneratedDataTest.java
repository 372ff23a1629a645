package com.garterix.neoforge.datagen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.garterix.TestHost;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

/** The data the build generated (the data run, before the tests) is what the host loads. */
class GeneratedDataTest {
    @Test
    void hostLoadsGeneratedRecipesAndLang() {
        // The command's answer is resolved from the generated en_us.json.
        List<String> lines = TestHost.run("/brutally_realistic version");
        // Checks both that the translated prefix is present and that no raw translation key
        // slipped through.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Brutally Realistic ")), "answer: " + lines);
        assertTrue(lines.stream().noneMatch(l -> l.contains("command.brutally_realistic.")), "untranslated: " + lines);

        // FaunaRecipeProvider's sharpened stake recipe, read back from data/brutally_realistic/recipe/.
        var stake = ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("brutally_realistic", "sharpened_stake"));
        // An empty lookup means the host never loaded the generated recipe directory.
        assertTrue(ServerLifecycleHooks.getCurrentServer().getRecipeManager().byKey(stake).isPresent(),
                "recipe manager lacks " + stake);
    }
}
