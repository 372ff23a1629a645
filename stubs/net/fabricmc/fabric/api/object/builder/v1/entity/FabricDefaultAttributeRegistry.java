// Stand-in for Fabric's net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/** Default attributes of modded living entity types; the host reads getAll() when it creates entities. */
public final class FabricDefaultAttributeRegistry {
    private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new LinkedHashMap<>();

    private FabricDefaultAttributeRegistry() {}

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        register(type, builder.build());
    }

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier container) {
        ATTRIBUTES.put(type, container);
    }

    public static Map<EntityType<?>, AttributeSupplier> getAll() { return ATTRIBUTES; }
}
