// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** What an entity renderer reads each frame, copied from the entity. */
public class EntityRenderState {
    public static final int NO_OUTLINE = 0;

    public @Nullable EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public float boundingBoxWidth, boundingBoxHeight;
    public float eyeHeight;
    public double distanceToCameraSq;
    public boolean isInvisible;
    public boolean isDiscrete;
    public boolean displayFireAnimation;
    public int lightCoords = 0xF000F0;
    public int outlineColor = NO_OUTLINE;
    public @Nullable Vec3 passengerOffset;
    public @Nullable Component nameTag;
    public @Nullable Vec3 nameTagAttachment;
    public @Nullable List<LeashState> leashStates;
    public float shadowRadius;

    public boolean appearsGlowing() { return outlineColor != NO_OUTLINE; }

    /** A rope drawn from this entity to a holder. */
    public static class LeashState {
        public @Nullable Vec3 offset;
        public @Nullable Vec3 start;
        public @Nullable Vec3 end;
        public int startBlockLight;
        public int endBlockLight;
        public int startSkyLight = 15;
        public int endSkyLight = 15;
        public boolean slack = true;
    }
}
