// Stand-in for Fabric's net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents, written from the mod's callers.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Fabric's class also has a MOB_CONVERSION event, which this stub lacks.
 */
public final class ServerLivingEntityEvents {
    /** All listeners must return true for the damage to happen. */
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class,
            ls -> (e, s, a) -> { for (AllowDamage l : ls) if (!l.allowDamage(e, s, a)) return false; return true; });
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(AfterDamage.class,
            ls -> (e, s, b, t, bl) -> { for (AfterDamage l : ls) l.afterDamage(e, s, b, t, bl); });
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class,
            ls -> (e, s, a) -> { for (AllowDeath l : ls) if (!l.allowDeath(e, s, a)) return false; return true; });
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class,
            ls -> (e, s) -> { for (AfterDeath l : ls) l.afterDeath(e, s); });

    private ServerLivingEntityEvents() {}

    @FunctionalInterface public interface AllowDamage { boolean allowDamage(LivingEntity entity, DamageSource source, float amount); }

    @FunctionalInterface public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    @FunctionalInterface public interface AllowDeath { boolean allowDeath(LivingEntity entity, DamageSource source, float amount); }

    @FunctionalInterface public interface AfterDeath { void afterDeath(LivingEntity entity, DamageSource source); }
}
