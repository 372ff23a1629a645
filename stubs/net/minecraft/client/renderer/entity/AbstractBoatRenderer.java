// Stand-in for Minecraft's net.minecraft.client.renderer.entity.AbstractBoatRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/** A boat drawn with its model and texture, plus whatever the type adds. */
public abstract class AbstractBoatRenderer extends EntityRenderer<AbstractBoat, BoatRenderState> {
    protected final Identifier texture;

    public AbstractBoatRenderer(EntityRendererProvider.Context context, Identifier texture) {
        super(context);
        this.texture = texture;
        this.shadowRadius = 0.8F;
    }

    @Override
    public BoatRenderState createRenderState() { return new BoatRenderState(); }

    @Override
    public void extractRenderState(AbstractBoat boat, BoatRenderState state, float partialTick) {
        super.extractRenderState(boat, state, partialTick);
        state.yRot = boat.getYRot();
    }

    protected abstract EntityModel<BoatRenderState> model();

    protected void submitTypeAdditions(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {}

    @Override
    public void submit(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Submits no boat model and applies no turn or hurt wobble, unlike Minecraft, which draws
        // the textured model; only setupAnim and the type additions run here.
        pose.pushPose();
        model().setupAnim(state);
        submitTypeAdditions(state, pose, collector, state.lightCoords);
        pose.popPose();
        super.submit(state, pose, collector, camera);
    }
}
