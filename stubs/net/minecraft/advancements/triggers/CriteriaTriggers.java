// Stand-in for Minecraft's net.minecraft.advancements.triggers.CriteriaTriggers, written from the mod's callers.
package net.minecraft.advancements.triggers;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

/** The vanilla triggers the mod's advancements use, by id; others are looked up in the trigger registry. */
public final class CriteriaTriggers {
    private static final Map<String, CriterionTrigger<?>> VANILLA = new LinkedHashMap<>();

    public static final ImpossibleTrigger IMPOSSIBLE = register("impossible", new ImpossibleTrigger());
    public static final PlayerTrigger TICK = register("tick", new PlayerTrigger());
    public static final InventoryChangeTrigger INVENTORY_CHANGED = register("inventory_changed", new InventoryChangeTrigger());
    public static final RecipeCraftedTrigger RECIPE_CRAFTED = register("recipe_crafted", new RecipeCraftedTrigger());
    public static final ItemUsedOnLocationTrigger PLACED_BLOCK = register("placed_block", new ItemUsedOnLocationTrigger());
    public static final PlayerTrigger SLEPT_IN_BED = register("slept_in_bed", new PlayerTrigger());

    private CriteriaTriggers() {}

    /**
     * Triggers go only into this local map, keyed "minecraft:" plus the name, unlike Minecraft,
     * which registers them in BuiltInRegistries.TRIGGER_TYPES.
     */
    private static <T extends CriterionTrigger<?>> T register(String name, T trigger) {
        VANILLA.put("minecraft:" + name, trigger);
        return trigger;
    }

    /** The id a trigger is saved under. */
    public static String idOf(CriterionTrigger<?> trigger) {
        for (Map.Entry<String, CriterionTrigger<?>> e : VANILLA.entrySet()) if (e.getValue() == trigger) return e.getKey();
        Identifier id = BuiltInRegistries.TRIGGER_TYPES.getKey(trigger);
        if (id == null) throw new IllegalStateException("Unregistered criterion trigger " + trigger);
        return id.toString();
    }

    @Nullable
    public static CriterionTrigger<?> byId(String id) {
        CriterionTrigger<?> t = VANILLA.get(id.contains(":") ? id : "minecraft:" + id);
        if (t != null) return t;
        return BuiltInRegistries.TRIGGER_TYPES.getValue(Identifier.parse(id));
    }
}
