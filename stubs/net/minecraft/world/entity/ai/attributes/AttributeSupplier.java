// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    public static Builder builder() { return new Builder(); }
    Collection<AttributeInstance> instances() { return instances.values(); }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a.value()); }
    /**
     * Both getters here return the attribute's default value when it is missing, where Minecraft
     * throws an IllegalArgumentException.
     */
    public double getValue(Holder<Attribute> a) { AttributeInstance i = instances.get(a.value()); return i == null ? a.value().getDefaultValue() : i.getValue(); }
    public double getBaseValue(Holder<Attribute> a) { AttributeInstance i = instances.get(a.value()); return i == null ? a.value().getDefaultValue() : i.getBaseValue(); }
    public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> a) {
        AttributeInstance src = instances.get(a.value());
        if (src == null) return null;
        AttributeInstance out = new AttributeInstance(a, onDirty); out.replaceFrom(src); return out;
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
        public Builder() { }
        public Builder(AttributeSupplier base) { instances.putAll(base.instances); }
        public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> a, double base) {
            AttributeInstance i = new AttributeInstance(a, x -> { });
            i.setBaseValue(base);
            instances.put(a.value(), i);
            return this;
        }
        public Builder combine(Builder other) { instances.putAll(other.instances); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(instances); }
    }
}
