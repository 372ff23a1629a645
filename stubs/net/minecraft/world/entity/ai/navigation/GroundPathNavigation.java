// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.GroundPathNavigation, written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors = true;
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void setCanOpenDoors(boolean b) { canOpenDoors = b; }
    public void setCanPassDoors(boolean b) { canPassDoors = b; }
    /**
     * Ignored here; Minecraft's ground navigation then avoids sunlit paths.
     */
    public void setAvoidSun(boolean b) { }
}
