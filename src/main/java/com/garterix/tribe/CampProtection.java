package com.garterix.tribe;

import com.garterix.core.data.BRTags;
import com.garterix.core.event.Hooks;
import com.garterix.tribe.data.Tribe;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Camp protection: inside a tribe's camp zone, outsiders may not break or use blocks, use
 * hazardous items (buckets, flint and steel), or interact with or attack guarded entities.
 * Explosions leave protected blocks intact. Tribe members, creative and spectator players are exempt.
 *
 * <p>{@link Mode} decides when protection is up: {@code ALWAYS}, {@code OFFLINE} (only while no
 * member of the tribe is online) or {@code OFF}.</p>
 */
public final class CampProtection {
    public enum Mode {
        ALWAYS, OFFLINE, OFF
    }

    private CampProtection() {
    }

    public static void init() {
        // Block use is denied on the clicked block and the adjacent face position; blocks tagged
        // camp-public stay usable unless the player is sneaking.
        Hooks.USE_BLOCK.registerFirst((player, level, hand, pos, hit) -> {
            if (!(player instanceof ServerPlayer serverPlayer)) return null;
            // Sneaking forces the protection check even on public blocks, since sneak-use can
            // place items against them.
            boolean publicCampProp = level.getBlockState(pos).is(BRTags.Blocks.CAMP_PUBLIC)
                    && !player.isSecondaryUseActive();
            if (!publicCampProp
                    && (deny(serverPlayer, pos) || deny(serverPlayer, pos.relative(hit.getDirection())))) {
                // Returning null passes the event on; FAIL stops it.
                return InteractionResult.FAIL;
            }
            return null;
        });
        Hooks.BLOCK_BREAK.registerFirst((player, pos) ->
                !(player instanceof ServerPlayer serverPlayer) || !deny(serverPlayer, pos));
        // Hazardous items are denied while the player stands inside a protected camp.
        Hooks.USE_ITEM.registerFirst((player, stack, hand) -> {
            if (!(player instanceof ServerPlayer serverPlayer)) return true;
            if (!hazardous(stack)) return true;
            // Measured at the player's position, not where the fluid or fire would land.
            return !deny(serverPlayer, serverPlayer.blockPosition());
        });
        // Guarded entities inside a protected camp can be neither used nor attacked by outsiders.
        Hooks.USE_ENTITY.registerFirst((player, level, hand, target) ->
                player instanceof ServerPlayer serverPlayer
                        && (guarded(target) && deny(serverPlayer, target.blockPosition()))
                                ? InteractionResult.FAIL : null);
        Hooks.PLAYER_ATTACK.registerFirst((player, target) ->
                !(player instanceof ServerPlayer serverPlayer)
                        || !(guarded(target) && deny(serverPlayer, target.blockPosition())));
        // Explosions don't destroy blocks inside a protected camp.
        Hooks.EXPLOSION.register((level, center, radius, blocks) -> {
            if (mode() == Mode.OFF || !TribeConfig.ENABLED.isTrue()) return;
            // Explosions have no player, so ownership is not checked; every block of an active
            // camp is spared, members' own blasts included.
            blocks.removeIf(pos -> protectingTribe(level, pos) != null);
        });
    }

    public static Mode mode() {
        return TribeConfig.CAMP_PROTECTION.get();
    }

    /** Items that can place fluids or fire. */
    private static boolean hazardous(ItemStack stack) {
        return stack.getItem() instanceof BucketItem
                || stack.getItem() instanceof FlintAndSteelItem;
    }

    /**
     * Entities guarded like the camp's structures: hangings and armor stands always, tamable
     * animals only when tamed, and other animals unless they come from this mod.
     */
    private static boolean guarded(Entity target) {
        if (target instanceof HangingEntity
                || target instanceof ArmorStand) return true;
        if (target instanceof TamableAnimal tamable) return tamable.isTame();
        // Animals from this mod's namespace are left unguarded and can be hunted or used by
        // outsiders.
        return target instanceof Animal
                && !"brutally_realistic".equals(
                        EntityType.getKey(target.getType()).getNamespace());
    }

    /** True when the interaction must be denied (and explains why). */
    public static boolean deny(ServerPlayer player, BlockPos pos) {
        // Creative and spectator players are never denied and get no message.
        if (player.isCreative() || player.isSpectator()) return false;
        Tribe tribe = protectingTribe(player.level(), pos);
        if (tribe == null || tribe.isMember(player.getUUID())) return false;
        // Each denial sends an overlay message, so the check fires it once for every denied
        // position.
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.camp_protected",
                TribeManager.coloredName(tribe)));
        return true;
    }

    /** The camp protecting {@code pos} right now, or null (outside any camp, mode off, or not active). */
    @Nullable
    public static Tribe protectingTribe(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel) || !TribeConfig.ENABLED.isTrue()
                || mode() == Mode.OFF) return null;
        // The first matching tribe wins when zones overlap.
        for (Tribe tribe : TribeManager.state(serverLevel.getServer()).tribes()) {
            if (CampZone.inCamp(tribe, serverLevel, pos) && active(serverLevel.getServer(), tribe)) {
                return tribe;
            }
        }
        return null;
    }

    private static boolean active(MinecraftServer server, Tribe tribe) {
        // In OFFLINE mode a single online member lowers protection for the whole camp.
        if (mode() != Mode.OFFLINE) return true;
        for (UUID member : tribe.members().keySet()) {
            // Looks members up on the current server's player list, so only online players count.
            if (server.getPlayerList().getPlayer(member) != null) return false;
        }
        return true;
    }

    /**
     * Another tribe whose totem is closer to {@code pos} than twice the camp radius (same dimension),
     * or null. {@code self} is skipped.
     */
    @Nullable
    public static Tribe overlapping(ServerLevel level, BlockPos pos, @Nullable Tribe self) {
        int radius = TribeConfig.CAMP_RADIUS.getInt();
        String dim = level.dimension().identifier().toString();
        for (Tribe tribe : TribeManager.state(level.getServer()).tribes()) {
            BlockPos totem = tribe.totemPos();
            if (tribe == self || totem == null || !tribe.totemDimension().equals(dim)) continue;
            double dx = totem.getX() - pos.getX();
            double dz = totem.getZ() - pos.getZ();
            // Compares squared distances to skip sqrt; with radius 32, totems must be at least 64
            // blocks apart, so two zones never overlap.
            if (dx * dx + dz * dz < 4.0 * radius * radius) return tribe;
        }
        return null;
    }
}
