// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.FlyingPathNavigation, written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    /**
     * Both flags are stored but nothing reads them, since this stub does no pathfinding.
     */
    private boolean canOpenDoors, canPassDoors = true;
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void setCanOpenDoors(boolean b) { canOpenDoors = b; }
    public void setCanPassDoors(boolean b) { canPassDoors = b; }
}
