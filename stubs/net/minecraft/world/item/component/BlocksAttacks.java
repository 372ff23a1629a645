// Stand-in for Minecraft's net.minecraft.world.item.component.BlocksAttacks, written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, Optional<HolderSet<DamageType>> bypassedBy) {
    /** Damage the shield takes off an attack from the given angle; this stand-in blocks it all from the front. */
    public float resolveBlockedDamage(DamageSource source, float damage, double angle) {
        // Ignores the source; Minecraft applies its configured reductions by damage type.
        return angle <= Math.PI / 2 ? damage : 0.0F;
    }
}
