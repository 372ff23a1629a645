// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributes, written from the mod's callers.
package net.minecraft.world.attribute;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<BedRule> BED_RULE = new EnvironmentAttribute<>("gameplay/bed_rule", BedRule.CAN_SLEEP_WHEN_DARK);
    public static final EnvironmentAttribute<Float> SKY_LIGHT_FACTOR = new EnvironmentAttribute<>("visual/sky_light_factor", 1.0f);
    public static final EnvironmentAttribute<Float> FOG_END_DISTANCE = new EnvironmentAttribute<>("visual/fog_end_distance", 1024.0f);
    public static final EnvironmentAttribute<Vector3fc> AMBIENT_LIGHT_COLOR = new EnvironmentAttribute<>("visual/ambient_light_color", new Vector3f(1, 1, 1));

    private EnvironmentAttributes() {}
}
