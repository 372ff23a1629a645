// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel, written from the mod's callers.
package net.minecraft.client.model.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/** The player body model; wide or slim arms. */
public class PlayerModel extends EntityModel<AvatarRenderState> {
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    public boolean slim() { return slim; }
}
