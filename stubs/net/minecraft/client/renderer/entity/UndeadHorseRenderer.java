// Stand-in for Minecraft's net.minecraft.client.renderer.entity.UndeadHorseRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Mob;

/** The vanilla renderer of this animal; the mod only tests for its kind. */
public abstract class UndeadHorseRenderer extends AgeableMobRenderer<Mob, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    protected UndeadHorseRenderer(EntityRendererProvider.Context context, EntityModel<LivingEntityRenderState> adult,
                 EntityModel<LivingEntityRenderState> baby, float shadowRadius) {
        super(context, adult, baby, shadowRadius);
    }
}
