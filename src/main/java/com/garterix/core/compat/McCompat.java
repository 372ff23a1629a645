package com.garterix.core.compat;

import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

import org.jetbrains.annotations.Nullable;

/**
 * Point d'accès unique aux API de Minecraft utilisées par le mod : les appels restent identiques
 * dans le reste du code.
 */
public final class McCompat {

    private McCompat() {}

    // =====================================================================
    //  Pistons : PushReaction
    // =====================================================================

    /** Réactions aux pistons utilisées par le mod. */
    public static final PushReaction PUSH_DESTROY = PushReaction.POPPED;
    public static final PushReaction PUSH_BLOCK = PushReaction.IMMOVEABLE;

    // =====================================================================
    //  Inventaire : Player.drop / Inventory.placeItemBackInInventory (Prediction)
    // =====================================================================

    /** Lâche l'item depuis le joueur — prédiction serveur seul. */
    @Nullable
    public static ItemEntity drop(Player player, ItemStack stack, boolean thrownFromHand) {
        // Every drop goes through Prediction.SERVER_ONLY, so callers get the same prediction mode
        // whatever hand or entity is involved.
        return player.drop(stack, thrownFromHand, Prediction.SERVER_ONLY);
    }

    /** Fait tomber l'item depuis l'entité — prédiction serveur seul. */
    @Nullable
    public static ItemEntity dropAround(LivingEntity entity, ItemStack stack) {
        // Identical call to dropAtFeet: the two names exist for callers, and both pass false for
        // the thrown-from-hand flag.
        return entity.drop(stack, false, Prediction.SERVER_ONLY);
    }

    /** Fait tomber l'item depuis l'entité — prédiction serveur seul. */
    @Nullable
    public static ItemEntity dropAtFeet(LivingEntity entity, ItemStack stack) {
        // Same call as dropAround; changing one without the other makes the two names behave
        // differently.
        return entity.drop(stack, false, Prediction.SERVER_ONLY);
    }

    /** Remet l'item dans l'inventaire du joueur : inventaire plein → drop,
     *  décision interne à la méthode. */
    public static void giveBack(Player player, ItemStack stack) {
        // Whether a full inventory drops the stack is decided inside placeItemBackInInventory, not
        // here.
        player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
    }

    // =====================================================================
    //  Bras : LivingEntity.swing / SwingAnimation
    // =====================================================================

    /** Swing avec animation par défaut, diffusé aux clients. */
    public static void swing(LivingEntity entity, InteractionHand hand) {
        // The final true asks for the swing to be sent to clients; false would animate it only
        // locally.
        entity.swing(hand, SwingAnimation.DEFAULT, true);
    }

    // =====================================================================
    //  Invulnérabilité : Entity.getInvulnerableTime / setPermanentlyInvulnerable
    // =====================================================================

    /** Temps d'invulnérabilité restant (i-frames), en ticks. */
    public static int invulnerableTime(Entity entity) {
        // Value in ticks; callers compare and store it as a tick count.
        return entity.getInvulnerableTime();
    }

    /**
     * Writes the remaining i-frame count in ticks; it does not toggle the permanent
     * invulnerability set by setInvulnerable.
     */
    public static void setInvulnerableTime(Entity entity, int ticks) {
        entity.setInvulnerableTime(ticks);
    }

    /** Invulnérabilité permanente de l'entité. */
    public static void setInvulnerable(Entity entity, boolean invulnerable) {
        // Distinct from setInvulnerableTime: this flag does not count down with ticks.
        entity.setPermanentlyInvulnerable(invulnerable);
    }

    // =====================================================================
    //  Synchro vitesse : Entity.syncVelocity
    // =====================================================================

    /** Demande l'envoi de la vitesse de l'entité aux clients. */
    public static void syncVelocity(Entity entity) {
        // Only sets the flag; the velocity is sent later by whatever reads syncVelocity, not by
        // this call.
        entity.syncVelocity = true;
    }

    // =====================================================================
    //  Collision : BlockState.isSolid
    // =====================================================================

    /** Bloc solide qui arrête le mouvement, hors toile d'araignée et pousse de bambou. */
    public static boolean blocksMotion(BlockState state) {
        // Cobweb and bamboo sapling are excluded even when isSolid reports true, so they never
        // count as stopping motion here.
        return state.isSolid()
                && !state.is(Blocks.COBWEB)
                && !state.is(Blocks.BAMBOO_SAPLING);
    }
}
