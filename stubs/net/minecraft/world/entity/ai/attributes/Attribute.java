// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min, max;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) { this(descriptionId, defaultValue, -Double.MAX_VALUE, Double.MAX_VALUE); }
    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }
    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }
    /**
     * Clamps in the base class here; in Minecraft only RangedAttribute clamps, and there too NaN
     * maps to the minimum.
     */
    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
    public boolean isClientSyncable() { return syncable; }
    public Attribute setSyncable(boolean b) { syncable = b; return this; }
}
