package com.garterix.mixin;

import com.garterix.boating.Watercraft;

import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the thrust and turning a boat picks up from its controls each tick by the factors
 * Watercraft reports for it. The scaling is applied around the motion the boat had before the
 * tick rather than replacing it.
 */
@Mixin(AbstractBoat.class)
public abstract class AbstractBoatMixin {

    /** The boat's rotation rate for this tick. */
    @Shadow private float deltaRotation;

    /** Where the hull started the tick, so its travel so far can be measured and scaled. */
    @Unique private Vec3 garterix$before;
    /**
     * Rotation rate at the start of controlBoat, handed to Watercraft.steer together with the rate
     * vanilla produced.
     */
    @Unique private float garterix$turnBefore;

    /** Remember the hull's motion and how fast it was turning, before vanilla applies
     *  this tick's controls over the top of both. */
    @Inject(method = "controlBoat", at = @At("HEAD"))
    private void garterix$rememberMotion(CallbackInfo ci) {
        // Captured at HEAD so the TAIL handler can isolate only the change vanilla's controls made
        // this tick.
        garterix$before = ((AbstractBoat) (Object) this).getDeltaMovement();
        garterix$turnBefore = this.deltaRotation;
    }

    /** Scale this tick's change in travel and turning around wherever the hull started. */
    @Inject(method = "controlBoat", at = @At("TAIL"))
    private void garterix$scaleThrust(CallbackInfo ci) {
        AbstractBoat self = (AbstractBoat) (Object) this;

        double thrust = Watercraft.thrust(self);
        // The null check covers a TAIL call with no HEAD capture; a factor of exactly 1.0 leaves
        // vanilla's motion untouched.
        if (thrust != 1.0 && garterix$before != null) {
            Vec3 after = self.getDeltaMovement();
            // Only the delta is scaled: with before (1,0,0), after (1.2,0,0) and thrust 0.5, the
            // result is (1.1,0,0).
            self.setDeltaMovement(garterix$before.add(after.subtract(garterix$before).scale(thrust)));
        }

        double turning = Watercraft.turnFactor(self);
        if (turning != 1.0) {
            float raw = this.deltaRotation;
            float scaled = Watercraft.steer(garterix$turnBefore, raw, turning);
            this.deltaRotation = scaled;
            // Vanilla has already added the raw rate to the yaw this tick, so that is swapped out
            // for the scaled rate.
            self.setYRot(self.getYRot() - raw + scaled);
        }
    }
}
