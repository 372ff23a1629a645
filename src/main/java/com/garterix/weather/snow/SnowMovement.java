package com.garterix.weather.snow;

import com.garterix.body.BodyAttachments;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.core.BR;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.weather.WeatherAttachments;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherItems;
import com.garterix.weather.WeatherTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.phys.Vec3;

/**
 * La neige épaisse ralentit la marche, réduit le saut et coûte de
 * l'endurance. Les raquettes annulent ces effets et font progresser un
 * déclencheur.
 */
public final class SnowMovement {

    /** À partir de cette épaisseur, la neige ralentit et fatigue. */
    public static final int DEEP_LAYERS = 3;
    /** Neige très profonde : ralentissement fort et saut réduit. */
    public static final int VERY_DEEP_LAYERS = 6;
    /** Blocs à parcourir en raquettes dans la neige profonde pour le déclencheur. */
    public static final int SNOWSHOE_GOAL = 100;
    /** Stamina drained per block of trudging through snow without snowshoes. */
    public static final float STAMINA_PER_BLOCK = 0.6f;

    private static final Identifier SPEED_ID = BR.id("weather_snow_speed");
    private static final Identifier JUMP_ID = BR.id("weather_snow_jump");
    /**
     * This map is keyed by player and must be cleared in onLeave, or entries are kept for players
     * who have left.
     */
    private static final Map<UUID, Vec3> LAST_POSITIONS = new HashMap<>();

    private SnowMovement() {
    }

    /** Couches de neige sous les pieds : un bloc entier = 8. */
    public static int layersAt(ServerPlayer player) {
        var pos = player.blockPosition();
        var state = player.level().getBlockState(pos);
        if (state.is(Blocks.SNOW)) {
            return state.getValue(SnowLayerBlock.LAYERS);
        }
        var below = player.level().getBlockState(pos.below());
        // Standing on a full snow block counts as 8 layers; a partial layer below the feet counts
        // as 0.
        return below.is(Blocks.SNOW) && below.getValue(SnowLayerBlock.LAYERS) >= 8 ? 8 : 0;
    }

    public static boolean wearsSnowshoes(ServerPlayer player) {
        return BodyAttachments.CLOTHES.get(player).get(ClothesSlot.FEET).is(WeatherItems.SNOWSHOES.get());
    }

    public static float speedMultiplier(int layers, boolean snowshoes) {
        if (snowshoes || layers < DEEP_LAYERS) {
            return 1.0f;
        }
        return layers >= VERY_DEEP_LAYERS ? 0.5f : 0.7f;
    }

    public static float jumpMultiplier(int layers, boolean snowshoes) {
        return !snowshoes && layers >= VERY_DEEP_LAYERS ? 0.5f : 1.0f;
    }

    /** Met à jour les modificateurs de mouvement, l'endurance et la progression du joueur. */
    public static void tick(ServerPlayer player) {
        boolean active = WeatherConfig.ENABLED.isTrue()
                && WeatherConfig.SNOW_SLOWS.isTrue()
                && !player.isCreative() && !player.isSpectator();
        int layers = active ? layersAt(player) : 0;
        // Equipment is only checked when the player is in snow.
        boolean snowshoes = layers > 0 && wearsSnowshoes(player);

        set(player, Attributes.MOVEMENT_SPEED, SPEED_ID, speedMultiplier(layers, snowshoes));
        set(player, Attributes.JUMP_STRENGTH, JUMP_ID, jumpMultiplier(layers, snowshoes));

        // The position is recorded before the depth check so that movement is measured from the
        // previous tick.
        var last = LAST_POSITIONS.put(player.getUUID(), player.position());
        if (last == null || layers < DEEP_LAYERS) {
            return;
        }

        // The 8-block cap limits the effect of teleports; only horizontal distance counts.
        double moved = Math.min(8.0, Math.hypot(player.getX() - last.x, player.getZ() - last.z));
        if (moved < 0.2) {
            return; // à l'arrêt
        }
        if (snowshoes) {
            // Marcher en raquettes dans la neige profonde fait avancer la progression.
            var progress = WeatherAttachments.PROGRESS.get(player);
            // Each tick's distance is rounded, so moving less than 0.5 adds nothing and moving 0.5
            // adds a full block.
            int blocks = progress.snowshoeBlocks() + (int) Math.round(moved);
            WeatherAttachments.PROGRESS.set(player, progress.withSnowshoeBlocks(blocks));
            if (blocks >= SNOWSHOE_GOAL) {
                // This fires on every moving tick once the goal is reached, not only once.
                WeatherTriggers.SNOWSHOES.get().trigger(player);
            }
        } else {
            // For example, moving 0.25 blocks in a tick drains 0.15 stamina.
            StaminaHandler.drain(player, (float) moved * STAMINA_PER_BLOCK);
        }
    }

    public static void onLeave(ServerPlayer player) {
        LAST_POSITIONS.remove(player.getUUID());
    }

    /** Ajoute, met à jour ou retire (à 1,0) un modificateur multiplicatif temporaire. */
    static void set(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double multiplier) {
        var instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // The tolerance catches 1.0 even after float-to-double conversion.
        if (Math.abs(multiplier - 1.0) < 1.0e-6) {
            instance.removeModifier(id);
            return;
        }
        instance.addOrUpdateTransientModifier(new AttributeModifier(
                id, multiplier - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
