// Stand-in for Minecraft's net.minecraft.advancements.triggers.ImpossibleTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

/** Never fires: its criteria are only granted by code. */
public class ImpossibleTrigger implements CriterionTrigger<ImpossibleTrigger.TriggerInstance> {
    private final Codec<TriggerInstance> codec = Codec.unit(TriggerInstance::new);

    @Override
    public Codec<TriggerInstance> codec() { return codec; }

    public record TriggerInstance() {
    }
}
