package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels baby spawns vetoed by {@link Hooks#BABY_SPAWN} and puts the parents
 * on a breeding cooldown.
 */
@Mixin(Animal.class)
public abstract class AnimalMixin
{

    /**
     * Runs before vanilla makes the baby; a veto skips the whole vanilla method.
     */
    @Inject(method = "spawnChildFromBreeding", at = @At("HEAD"), cancellable = true)
    private void br$babySpawn(ServerLevel level, Animal partner, CallbackInfo ci)
    {
        Animal self = (Animal) (Object) this;
        // One-element array so the lambda can record a veto; any one listener refusing is enough.
        boolean[] allowed = {true};
        Hooks.BABY_SPAWN.invoke(l ->
        {
            if (!l.allow(self, partner)) allowed[0] = false;
        });
        if (!allowed[0])
        {
            // breeding cooldown for both parents, no baby
            self.setAge(6000);
            // 6000 ticks is five minutes at 20 ticks per second, the same wait as after a normal
            // birth.
            partner.setAge(6000);
            self.resetLove();
            // Clearing love mode stops the pair from trying again on the next tick.
            partner.resetLove();
            ci.cancel();
        }
    }

}
