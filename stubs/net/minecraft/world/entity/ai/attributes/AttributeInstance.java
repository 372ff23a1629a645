// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<Identifier, AttributeModifier> permanent = new LinkedHashMap<>();
    private double baseValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.value().getDefaultValue();
    }
    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    /**
     * Notifies the dirty callback even when the value is unchanged, unlike Minecraft, which does
     * so only on a change.
     */
    public void setBaseValue(double v) { baseValue = v; onDirty.accept(this); }
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
    public Collection<AttributeModifier> getPermanentModifiers() { return permanent.values(); }
    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }
    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }
    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    public void addOrUpdateTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); onDirty.accept(this); }
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); permanent.put(m.id(), m); }
    public void addOrReplacePermanentModifier(AttributeModifier m) { modifiers.put(m.id(), m); permanent.put(m.id(), m); onDirty.accept(this); }
    public boolean removeModifier(Identifier id) { permanent.remove(id); boolean r = modifiers.remove(id) != null; onDirty.accept(this); return r; }
    public void removeModifier(AttributeModifier m) { removeModifier(m.id()); }
    public void removeModifiers() { modifiers.clear(); permanent.clear(); onDirty.accept(this); }
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) v *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(v);
    }
    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue; modifiers.clear(); modifiers.putAll(other.modifiers); permanent.clear(); permanent.putAll(other.permanent);
    }
}
