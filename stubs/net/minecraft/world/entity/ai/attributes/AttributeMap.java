// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** Instances keyed by attribute value; an attribute the supplier lacks is created on first use. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (AttributeInstance src : supplier.instances()) {
            // The no-op callback means no one tracks changes here, where Minecraft's map records
            // changed attributes for syncing to clients.
            AttributeInstance inst = new AttributeInstance(src.getAttribute(), i -> { });
            inst.replaceFrom(src);
            instances.put(src.getAttribute().value(), inst);
        }
    }
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // Minecraft returns null for an attribute the supplier lacks, rather than creating one at
        // its default value.
        return instances.computeIfAbsent(attribute.value(), a -> new AttributeInstance(attribute, i -> { }));
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute.value()); }
    public boolean hasModifier(Holder<Attribute> attribute, net.minecraft.resources.Identifier id) {
        AttributeInstance i = instances.get(attribute.value()); return i != null && i.hasModifier(id);
    }
    public double getValue(Holder<Attribute> attribute) { return getInstance(attribute).getValue(); }
    public double getBaseValue(Holder<Attribute> attribute) { return getInstance(attribute).getBaseValue(); }
    public double getModifierValue(Holder<Attribute> attribute, net.minecraft.resources.Identifier id) {
        AttributeModifier m = getInstance(attribute).getModifier(id); return m == null ? 0 : m.amount();
    }
}
