package com.garterix.core.event;

import com.garterix.core.tier.Tier;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * <h2>Consommateur de hooks — contrat partagé entre les mods</h2>
 *
 * Constantes {@link Hook} partagées : les mods émettent les hooks et s'y abonnent.
 */
public final class Hooks {

    /**
     * The constructor is private; this class is only a set of shared hook constants and listener
     * types.
     */
    private Hooks() {}

    // ───────────────────────── Cycle de vie ─────────────────────────

    /** Fin du tick d'un joueur. */
    public static final Hook<Consumer<ServerPlayer>> PLAYER_TICK_POST = new Hook<>("player_tick_post");

    /** Fin du tick serveur. */
    public static final Hook<Consumer<MinecraftServer>> SERVER_TICK_POST = new Hook<>("server_tick_post");

    /** Fin du tick d'un monde serveur. */
    public static final Hook<Consumer<ServerLevel>> LEVEL_TICK_POST = new Hook<>("level_tick_post");

    /** Arrivée d'un joueur. */
    public static final Hook<Consumer<ServerPlayer>> PLAYER_JOIN = new Hook<>("player_join");

    /** Départ d'un joueur. */
    public static final Hook<Consumer<ServerPlayer>> PLAYER_LEAVE = new Hook<>("player_leave");

    /** Clonage d'un joueur — {@code (ancien, nouveau, wasDeath)}. */
    public static final Hook<PlayerClone> PLAYER_CLONE = new Hook<>("player_clone");

    /** Changement de dimension. */
    public static final Hook<Consumer<ServerPlayer>> PLAYER_CHANGED_DIMENSION =
            new Hook<>("player_changed_dimension");

    /** Réapparition d'un joueur (respawn). */
    public static final Hook<Consumer<ServerPlayer>> PLAYER_RESPAWN =
            new Hook<>("player_respawn");

    /** Démarrage du serveur. */
    public static final Hook<Consumer<MinecraftServer>> SERVER_STARTED = new Hook<>("server_started");

    /** Arrêt du serveur. */
    public static final Hook<Consumer<MinecraftServer>> SERVER_STOPPING = new Hook<>("server_stopping");

    /** Changement de palier d'une piste pour un joueur — {@code (joueur, piste, ancien, courant)}. */
    public static final Hook<TierChanged> TIER_CHANGED = new Hook<>("tier_changed");

    /** Enregistrement des commandes — {@code dispatcher}. */
    public static final Hook<RegisterCommands> REGISTER_COMMANDS = new Hook<>("register_commands");

    /** Config chargée. */
    public static final Hook<Runnable> CONFIG_LOADED = new Hook<>("config_loaded");

    // ───────────────────────── Interactions monde ─────────────────────────

    /** Clic droit sur un bloc. */
    public static final Hook<UseBlock> USE_BLOCK = new Hook<>("use_block");

    /** Pose d'un bloc — {@code (niveau, pos, état, placeur)}. */
    public static final Hook<BlockPlaced> BLOCK_PLACED = new Hook<>("block_placed");

    /** Consommation d'un item — {@code (joueur, stack)}. */
    public static final Hook<ItemEaten> ITEM_EATEN = new Hook<>("item_eaten");

    /** Un joueur vient de subir des dégâts — {@code (joueur, source, montant, absorbé)}. */
    public static final Hook<PlayerDamaged> PLAYER_DAMAGED = new Hook<>("player_damaged");

    /** Clic droit sur une entité — renvoyer un résultat pour consommer. */
    public static final Hook<UseEntity> USE_ENTITY = new Hook<>("use_entity");

    /** Début d'utilisation d'un item — renvoyer {@code false} pour l'empêcher. */
    public static final Hook<UseItemStart> USE_ITEM_START = new Hook<>("use_item_start");

    /** Joueur sur le point de subir des dégâts — renvoyer {@code true} pour ANNULER. */
    public static final Hook<PlayerIncomingDamage> PLAYER_INCOMING_DAMAGE = new Hook<>("player_incoming_damage");

    /** Mort d'un joueur — {@code (joueur, source)}. */
    public static final Hook<PlayerDeath> PLAYER_DEATH = new Hook<>("player_death");

    /** Un joueur s'apprête à attaquer — renvoyer {@code false} pour annuler. */
    public static final Hook<PlayerAttack> PLAYER_ATTACK = new Hook<>("player_attack");

    /** Un joueur s'apprête à casser un bloc — renvoyer {@code false} pour annuler. */
    public static final Hook<BlockBreak> BLOCK_BREAK = new Hook<>("block_break");

    /** Un joueur s'apprête à utiliser un item en main — renvoyer {@code false} pour annuler. */
    public static final Hook<UseItem> USE_ITEM = new Hook<>("use_item");

    /** Effondrement — {@code (joueur, programme)}. Sans écouteur, c'est un no-op. */
    public static final Hook<Collapse> COLLAPSE = new Hook<>("collapse");

    /** Mise à jour du voisinage d'un bloc — {@code (niveau, pos, état)}. */
    public static final Hook<NeighborChanged> NEIGHBOR_CHANGED = new Hook<>("neighbor_changed");

    /** Explosion détonée — {@code (niveau, centre, force, positions affectées)}. */
    public static final Hook<ExplosionDetonated> EXPLOSION = new Hook<>("explosion");

    // ───────────────────────── Entités vivantes ─────────────────────────

    /** Saut d'un {@code LivingEntity}. */
    public static final Hook<Consumer<LivingEntity>> LIVING_JUMP = new Hook<>("living_jump");

    /** Tooltip d'un item — chaque écouteur ajoute ses lignes à {@code lines}. */
    public final static Hook<ItemTooltip> ITEM_TOOLTIP = new Hook<>("item_tooltip");

    /** Mort d'un {@code LivingEntity} — {@code (entité, source)}. */
    public static final Hook<LivingDeath> LIVING_DEATH = new Hook<>("living_death");

    /** Pousse d'un végétal — {@code (niveau, pos, état)}. */
    public static final Hook<CropGrow> CROP_GROW = new Hook<>("crop_grow");

    /** Tick de chunk (niveau serveur) — {@code (niveau, chunk, ticksSinceLastTick)}. */
    public static final Hook<ChunkTick> CHUNK_TICK = new Hook<>("chunk_tick");

    /** Tick d'un projectile. */
    public final static Hook<Consumer<Projectile>> PROJECTILE_TICK = new Hook<>("projectile_tick");

    /** Tick d'une entité vivante. */
    public final static Hook<Consumer<LivingEntity>> LIVING_TICK = new Hook<>("living_tick");

    /** Entité vivante a subi des dégâts. */
    public final static Hook<LivingDamaged> LIVING_DAMAGED = new Hook<>("living_damaged");

    /** Entité a rejoint le monde. */
    public final static Hook<EntityJoin> ENTITY_JOIN = new Hook<>("entity_join");

    /** Un petit est sur le point d'apparaître — renvoyer {@code false} pour l'annuler. */
    public final static Hook<BabySpawn> BABY_SPAWN = new Hook<>("baby_spawn");

    // ───────────────────────── Sommeil ─────────────────────────

    /** Tentative de coucher — {@code (joueur, lit, verdict vanilla)}. */
    public static final Hook<CanSleep> CAN_SLEEP = new Hook<>("can_sleep");

    /** Maintien du sommeil — {@code (entité, verdict vanilla)}. */
    public static final Hook<CanContinueSleeping> CAN_CONTINUE_SLEEPING =
            new Hook<>("can_continue_sleeping");

    /** Réveil du joueur — {@code (joueur, sautSommeil, mettreAJourMonde)}. */
    public static final Hook<PlayerWake> PLAYER_WAKE = new Hook<>("player_wake");

    /** Sommeil terminé dans un monde. */
    public static final Hook<Consumer<ServerLevel>> SLEEP_FINISHED = new Hook<>("sleep_finished");

    /** Bruit fort — {@code (niveau, position, volume, type de source)}. */
    public static final Hook<LoudNoise> LOUD_NOISE = new Hook<>("loud_noise");

    /** Un succès vient d'être accordé à un joueur. */
    public static final Hook<AdvancementEarned> ADVANCEMENT_EARNED = new Hook<>("advancement_earned");

    // ───────────────────────── Types d'écouteurs ─────────────────────────

    @FunctionalInterface public interface UseBlock {
        /**
         * Any listener may return an InteractionResult. How a result stops the other listeners
         * depends on whether the emitter uses invoke or first.
         */
        InteractionResult use(Player player,
                              Level level,
                              InteractionHand hand,
                              BlockPos pos,
                              BlockHitResult hit);
    }

    @FunctionalInterface public interface BlockPlaced {
        /**
         * placer is null when no entity is recorded as the placer, so listeners must check it
         * before use.
         */
        void onPlaced(LevelAccessor level,
                      BlockPos pos, BlockState state,
                      @Nullable Entity placer);
    }

    @FunctionalInterface public interface ItemEaten {
        void onEaten(ServerPlayer player, ItemStack eaten);
    }
    @FunctionalInterface public interface PlayerClone {
        void onClone(ServerPlayer original, ServerPlayer copy, boolean wasDeath);
    }
    @FunctionalInterface public interface PlayerDamaged {
        /**
         * amount and absorbed are passed separately, so listeners do not have to recompute the
         * absorbed part from the total.
         */
        void onDamaged(ServerPlayer player, DamageSource source,
                       float amount, float absorbed);
    }
    @FunctionalInterface public interface UseEntity {
        /**
         * null means this listener does not handle the click. With Hook.first, the next listener
         * is then asked.
         */
        @Nullable
        InteractionResult use(Player player, Level level,
                    InteractionHand hand, Entity entity);
    }
    @FunctionalInterface public interface UseItemStart {
        /**
         * Returning false blocks the start of use; the emitter decides how several listeners'
         * answers are combined.
         */
        boolean allow(LivingEntity user, ItemStack stack);
    }
    @FunctionalInterface public interface PlayerIncomingDamage {
        /**
         * Unlike the allow hooks, true here means cancel. Keep this inverted polarity in mind when
         * writing a listener.
         */
        boolean cancel(ServerPlayer player, DamageSource source, float amount);
    }
    @FunctionalInterface public interface PlayerDeath {
        void onDeath(ServerPlayer player, DamageSource source);
    }
    @FunctionalInterface public interface LivingDeath {
        void onDeath(LivingEntity entity, DamageSource source);
    }
    @FunctionalInterface public interface PlayerAttack {
        /**
         * false cancels the attack, as with BlockBreak and UseItem.
         */
        boolean allow(Player player, Entity target);
    }
    @FunctionalInterface public interface BlockBreak {
        boolean allow(Player player, BlockPos pos);
    }
    @FunctionalInterface public interface UseItem {
        boolean allow(Player player,
                      ItemStack stack, InteractionHand hand);
    }
    @FunctionalInterface public interface Collapse {
        /**
         * program is an opaque string passed through as received; with no listener nothing
         * happens.
         */
        void onCollapse(ServerPlayer player, String program);
    }
    @FunctionalInterface public interface NeighborChanged {
        void onChanged(ServerLevel level, BlockPos pos,
                       BlockState state);
    }
    @FunctionalInterface public interface ExplosionDetonated {
        /**
         * affected is the list of positions the explosion reaches. Listeners receive the same list
         * object, so a change made by one listener is visible to the ones that follow.
         */
        void onExplosion(ServerLevel level, Vec3 center,
                         float radius, List<BlockPos> affected);
    }
    @FunctionalInterface public interface ItemTooltip {
        /**
         * Every listener appends to the same lines list, in registration order, so registerFirst
         * puts its lines before the others.
         */
        void append(ItemStack stack, List<Component> lines);
    }
    @FunctionalInterface public interface CropGrow {
        /**
         * Boolean rather than boolean, so that null can mean "no opinion" and be told apart from
         * an explicit true or false.
         */
        @org.jetbrains.annotations.Nullable
        Boolean grow(ServerLevel level, BlockPos pos,
                     BlockState state);
    }
    @FunctionalInterface public interface ChunkTick {
        /**
         * ticksSinceLastTick lets a listener scale its effect when a chunk has not been ticked for
         * several ticks.
         */
        void onTick(ServerLevel level,
                    LevelChunk chunk, int ticksSinceLastTick);
    }

    public interface LivingDamaged {
        /**
         * Called after the damage, unlike PlayerIncomingDamage; it cannot cancel anything.
         */
        void onDamaged(LivingEntity entity, DamageSource source, float amount);
    }
    public interface EntityJoin {
        void onJoin(Entity entity, ServerLevel level);
    }
    public interface BabySpawn {
        /**
         * Both parents are given; returning false stops the baby from spawning.
         */
        boolean allow(Mob parentA, Mob parentB);
    }
    public interface CanSleep {
        /**
         * Three states: null gives no opinion, an empty Optional allows sleep, and a present value
         * refuses with that problem. vanillaVerdict is null when vanilla found no problem.
         */
        @Nullable
        Optional<Player.BedSleepingProblem> check(
                ServerPlayer player, BlockPos pos,
                Player.@Nullable BedSleepingProblem vanillaVerdict);
    }
    public interface CanContinueSleeping {
        /**
         * null gives no opinion; otherwise the Boolean is this listener's verdict. vanillaVerdict
         * may be null.
         */
        @Nullable
        Boolean check(LivingEntity entity, Player.@Nullable BedSleepingProblem vanillaVerdict);
    }
    public interface PlayerWake {
        /**
         * The two flags are passed through as given, so listeners can tell a normal wake-up from
         * one that skips the sleep timer or does not update the level.
         */
        void onWake(ServerPlayer player, boolean skipSleepTimer, boolean updateLevel);
    }
    public interface LoudNoise {
        /**
         * sourceType is free text; emitters and listeners must agree on its values.
         */
        void onNoise(ServerLevel level, Vec3 pos, double volume, String sourceType);
    }
    @FunctionalInterface public interface RegisterCommands {
        void register(CommandDispatcher<CommandSourceStack> dispatcher);
    }
    @FunctionalInterface public interface TierChanged {
        /**
         * oldTier and newTier are both passed so a listener can react to the direction of the
         * change on that trackId.
         */
        void onTierChanged(ServerPlayer player, String trackId,
                           Tier oldTier,
                           Tier newTier);
    }
    public interface AdvancementEarned {
        void onEarned(ServerPlayer player,
                      AdvancementHolder advancement);
    }

}
