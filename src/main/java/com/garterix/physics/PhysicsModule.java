/*
 * Wires the physics module at startup. init() first loads each registry class so that its static
 * suppliers register, then subscribes handlers to platform hooks and to a per-player tick. Block
 * breaks, placements, neighbours turning to air and explosions all queue support checks in
 * GravityScheduler, each with a cause and a radius, and GravityScheduler::onLevelTick processes
 * that queue after every level tick. Carrying a load vetoes mining, attacks and item use. The only
 * state held here is a per-player count of support beams, and it is cleared together with the
 * gravity queue when the server stops.
 */
package com.garterix.physics;

import com.garterix.GarteRix;
import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.physics.carry.CarryHandler;
import com.garterix.physics.gravity.Collapse;
import com.garterix.physics.gravity.FellingEntities;
import com.garterix.physics.gravity.FellingLang;
import com.garterix.physics.gravity.FellingSounds;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.DraftTriggers;
import com.garterix.physics.haul.HarnessItem;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.network.MassSyncPayload;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.physics.weight.MassLoader;
import com.garterix.physics.weight.WeightHandler;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;
import com.garterix.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;

/**
 * Câblage du module {@code physics}.
 *
 * <p>Initialise les classes de registre du module (leurs {@code Supplier<...>}
 * sont créés par effet de bord du chargement de classe), enregistre le payload
 * clientbound de masse et branche les hameçons de plateforme ainsi que le tick
 * joueur.
 */
public final class PhysicsModule {

    /** Compteur par joueur de poutres de soutien posées — déclenche SHORED UP (8). */
    private static final Map<UUID, Integer> BEAMS_PLACED = new HashMap<>();

    /**
     * Static holder only; nothing creates an instance.
     */
    private PhysicsModule() {
    }

    /**
     * The registry classes are touched first because their static fields register entries as a
     * side effect of class loading, and the hooks below later call get() on them, for example
     * PhysicsBlocks.SUPPORT_BEAM.
     */
    public static void init() {
        PhysicsComponents.init();
        PhysicsAttachments.init();
        PhysicsBlocks.init();
        PhysicsItems.init();
        PhysicsEntities.init();
        FellingEntities.init();
        PhysicsMenus.init();
        PhysicsSounds.init();
        FellingSounds.init();
        PhysicsEffects.init();
        PhysicsTriggers.init();
        DraftTriggers.init();

        // Hameçons de plateforme : harnais et animaux de trait.
        Hooks.USE_ENTITY.register(HarnessItem::onUseEntity);
        Hooks.LIVING_DEATH.register(DraftAnimals::onDeath);
        Hooks.ENTITY_JOIN.register((entity, level) -> DraftAnimals.migrate(entity));

        PhysicsLang.init();
        FellingLang.init();
        Collapse.init();
        PayloadRegistry.registerClientbound(
                MassSyncPayload.TYPE, MassSyncPayload.STREAM_CODEC, MassSyncPayload::handle);
        // MassLoader is registered as a server reload listener, so its data is reloaded with the
        // server's data; the current result is pushed to each joining player further down.
        PlatformServices.PLATFORM.registerServerReloadListener(MassLoader.ID, new MassLoader());

        // ===== Bris de bloc → vérification d'appui (sauf feuillages) et coût en stamina =====
        Hooks.BLOCK_BREAK.register((player, pos) -> {
            // The return value decides whether the break goes ahead. A server player who is not
            // carrying gets the gravity check and the stamina verdict. A carrying server player
            // falls through to the last line and gets false. A non-server player gets true.
            if (player instanceof ServerPlayer sp && !CarryHandler.isCarrying(sp)) {
                if (!sp.level().getBlockState(pos).is(BlockTags.LEAVES)) {
                    GravityScheduler.schedule(sp.level(), pos,
                            GravityScheduler.Cause.BREAK, sp);
                }
                return StaminaHandler.onBlockBreak(player, pos);
            }
            // carrying cancels mining
            return !(player instanceof ServerPlayer carrier) || !CarryHandler.isCarrying(carrier);
        });
        Hooks.BLOCK_PLACED.register((level, pos, state, by) -> {
            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }
            // The placer may be absent or not a player; the scheduler then gets null, and stamina
            // and the beam counter are skipped.
            ServerPlayer player = by instanceof ServerPlayer sp ? sp : null;
            GravityScheduler.schedule(serverLevel, pos, GravityScheduler.Cause.PLACE, player);
            if (player != null) {
                StaminaHandler.onBlockPlaced(player, state);
                if (state.is(PhysicsBlocks.SUPPORT_BEAM.get())) {
                    // merge starts a new UUID at 1 and adds 1 on each later beam. The eighth beam
                    // gives a total of 8 and fires SHORED_UP, and every beam after that fires it
                    // again because the test is >= 8. Counts are not removed on leave, only on
                    // server stop.
                    int total = BEAMS_PLACED.merge(player.getUUID(), 1, Integer::sum);
                    if (total >= 8) {
                        PhysicsTriggers.SHORED_UP.get().trigger(player);
                    }
                }
            }
        });
        Hooks.NEIGHBOR_CHANGED.register((level, pos, state) -> {
            if (state.isAir()) {
                // Un bloc devenu air : vérifier l'appui alentour
                GravityScheduler.schedule(level, pos, PhysicsConfig.CHECK_RADIUS.getInt(),
                        GravityScheduler.Cause.NEIGHBOR, null,
                        PhysicsConfig.CHAIN_LIMIT.getInt());
            }
        });
        Hooks.EXPLOSION.register((level, center, radius, affected) -> {
            // Vérification d'appui autour du centre de l'explosion (rayon plafonné à 16)
            GravityScheduler.schedule(level, BlockPos.containing(center.x, center.y, center.z),
                    Math.min(16, (int) Math.ceil(radius) + 2),
                    GravityScheduler.Cause.EXPLOSION, null,
                    PhysicsConfig.CHAIN_LIMIT.getInt());
        });
        Hooks.LEVEL_TICK_POST.register(GravityScheduler::onLevelTick);

        // Both collections are static, so without this reset they would carry over to the next
        // server started in the same JVM.
        Hooks.SERVER_STOPPING.register(server -> {
            GravityScheduler.clear();
            BEAMS_PLACED.clear();
        });

        Hooks.LIVING_JUMP.register(StaminaHandler::onJump);
        // Because && short-circuits, StaminaHandler.onAttack is never called while the player is
        // carrying; the attack then returns false.
        Hooks.PLAYER_ATTACK.register((player, target) ->
                !CarryHandler.isCarrying(player) && StaminaHandler.onAttack(player));
        Hooks.USE_BLOCK.registerFirst(CarryHandler::onUseBlock);
        // Use is refused while carrying. Otherwise it passes for non-server players, for anyone
        // not winded, and for eating or drinking. For example, a winded server player gets false
        // with a bow but true with food.
        Hooks.USE_ITEM.register((player, stack, hand) ->
                !CarryHandler.isCarrying(player)
                        && (!(player instanceof ServerPlayer sp)
                            || !StaminaHandler.isWinded(sp)
                            || stack.getUseAnimation() == net.minecraft.world.item.ItemUseAnimation.EAT
                            || stack.getUseAnimation() == net.minecraft.world.item.ItemUseAnimation.DRINK));
        // Non-player users always pass; a player passes only when not carrying.
        Hooks.USE_ITEM_START.register((user, stack) ->
                !(user instanceof Player player) || !CarryHandler.isCarrying(player));
        Hooks.PLAYER_DAMAGED.register((player, source, original, inflicted) -> {
            // The advancement fires only for cave-in, crushed or falling-block damage, and only if
            // the player is still alive with health above zero at the moment the hook runs.
            if ((source.is(BRDamageTypes.CAVE_IN) || source.is(BRDamageTypes.CRUSHED)
                    || source.is(DamageTypes.FALLING_BLOCK))
                    && player.isAlive() && player.getHealth() > 0.0f) {
                PhysicsTriggers.CAVE_IN_SURVIVOR.get().trigger(player);
            }
        });

        // ===== Tooltip « how-it-works » =====
        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            // The chained ternary maps six items to a key, and any other stack gets null and no
            // line. A cart, for example, gets both "tooltip.brutally_realistic.cart" and
            // "tooltip.brutally_realistic.cart.use".
            String key = stack.is(PhysicsItems.TRAVOIS.get()) ? "travois"
                    : stack.is(PhysicsItems.SLED.get()) ? "sled"
                    : stack.is(PhysicsItems.CART.get()) ? "cart"
                    : stack.is(PhysicsItems.PLOW.get()) ? "plow"
                    : stack.is(PhysicsItems.HARNESS.get()) ? "harness"
                    : stack.is(PhysicsItems.WHEELBARROW.get()) ? "wheelbarrow" : null;
            if (key != null) {
                lines.add(net.minecraft.network.chat.Component
                        .translatable("tooltip.brutally_realistic." + key)
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
                if (key.equals("harness") || key.equals("cart")) {
                    lines.add(net.minecraft.network.chat.Component
                            .translatable("tooltip.brutally_realistic." + key + ".use")
                            .withStyle(net.minecraft.ChatFormatting.GRAY));
                }
            }
        });

        Hooks.PLAYER_JOIN.register(player -> {
            // Each joining player receives the current mass data so the client holds the same
            // values as the server.
            PlatformServices.NETWORK.sendToPlayer(player, MassSyncPayload.current());
            CarryHandler.onJoin(player);
            WheelbarrowEntity.clearSpeedModifier(player); // purge d'un modificateur de vitesse resté actif
            HaulerEntity.clearSpeedModifier(player);
        });
        // Libérer la charge portée et l'état par joueur à la déconnexion.
        Hooks.PLAYER_LEAVE.register(player -> {
            // The carried load is dropped first, then stamina and weight state are released.
            CarryHandler.drop(player);
            StaminaHandler.onLeave(player);
            WeightHandler.onLeave(player);
        });
        Hooks.PLAYER_DEATH.register((player, source) -> CarryHandler.drop(player));
        Hooks.PLAYER_CLONE.register(StaminaHandler::onClone);

        // Stamina, poids et portage à chaque tick joueur
        TickScheduler.registerPlayer(TickRate.EVERY_TICK, player -> {
            // Runs every tick, in the order stamina, then weight, then carry.
            StaminaHandler.tick(player);
            WeightHandler.tick(player);
            CarryHandler.tick(player);
        });

        // The logged counts are the sizes of the ALL collections once every init above has run.
        GarteRix.LOGGER.info("Module physique initialisé : {} items, {} blocs",
                PhysicsItems.ALL.size(), PhysicsBlocks.ALL.size());
    }
}
