/*
 * Handles the tribe actions that a client sends as one payload, plus the two block-use hooks for
 * the tribe totem. handle checks the config switch and dispatches each action kind, passing it to
 * TribeManager or to a local helper. The role helpers decode ordinals into optional skills,
 * enforce the cooldown through Skills, and then resync tribe or player. create, onTotemUse and
 * onBannerOnTotem share the same claim rule: only an unclaimed totem can be bound, and only by a
 * chief or by a founder holding a camp banner.
 */
package com.garterix.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.block.TribeTotemBlockEntity;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.network.OpenTribeScreenPayload;
import com.garterix.tribe.network.TribeActionPayload;
import com.garterix.tribe.signal.SignalBroadcaster;
import com.garterix.tribe.signal.SignalPattern;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side handler for {@link TribeActionPayload}.
 */
public final class TribeActions {

    /**
     * Block distance used by create and sendSignal for the server-side range checks.
     */
    private static final double TOTEM_REACH = 8.0;

    private TribeActions() {
    }

    /**
     * Each payload carries an action plus the generic text, number and pos fields, and each action
     * reads only the ones it needs. When the tribe config is disabled, every action is silently
     * ignored, including sync requests.
     */
    public static void handle(ServerPlayer player, TribeActionPayload payload) {
        if (!TribeConfig.ENABLED.isTrue()) {
            return;
        }
        ServerLevel level = player.level();
        switch (payload.action()) {
            case CREATE -> create(player, level, payload.text(), payload.number(), payload.pos());
            case INVITE -> {
                // Invites are resolved by player name among online players only, so offline names
                // get the unknown_player message.
                ServerPlayer target = level.getServer().getPlayerList().getPlayerByName(payload.text());
                if (target == null) {
                    player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.unknown_player", payload.text()));
                } else {
                    TribeManager.invite(player, target);
                }
            }
            case ACCEPT -> TribeManager.accept(player);
            case DECLINE -> TribeManager.decline(player);
            case LEAVE -> TribeManager.leave(player);
            case KICK -> TribeManager.kick(player, payload.text());
            case TRANSFER -> TribeManager.transfer(player, payload.text());
            // Changes only one slot and reads the other from the player's current Skills data, so
            // the untouched role is resubmitted unchanged.
            case SET_PRIMARY -> setRoles(player, Optional.ofNullable(skill(payload.number())), Skills.SKILLS.get(player).secondary());
            case SET_SECONDARY -> setRoles(player, Skills.SKILLS.get(player).primary(), Optional.ofNullable(skill(payload.number())));
            // Two roles are packed into one number, one per nibble, with 0 meaning none: 0x21
            // gives primary (2-1)=VALUES[1] and secondary (1-1)=VALUES[0], while 0x10 gives
            // VALUES[0] and an empty secondary.
            case SET_ROLES -> setRoles(player,
                    Optional.ofNullable(skill((payload.number() >> 4) - 1)),
                    Optional.ofNullable(skill((payload.number() & 0x0F) - 1)));
            case SET_MEANING -> TribeManager.setMeaning(player, payload.number(), payload.text());
            case SEND_SIGNAL -> sendSignal(player, level, payload.pos(),
                    SignalPattern.byOrdinal(payload.number()));
            case REQUEST_SYNC -> TribeManager.sync(player);
        }
    }

    /** Ordinal -> role, treating out-of-range as "leave empty". */
    private static SkillType skill(int ordinal) {
        // Negative or too-large ordinals, such as -1 from a zero nibble, map to null, which the
        // callers wrap as Optional.empty().
        return ordinal >= 0 && ordinal < SkillType.VALUES.length
                ? SkillType.VALUES[ordinal] : null;
    }

    /** Apply role choices, enforcing the role-change cooldown, and broadcast. */
    public static boolean setRoles(ServerPlayer player, Optional<SkillType> primary,
                                   Optional<SkillType> secondary) {
        // Multiplied as long so that large day counts can't overflow int; for example, 3 days
        // gives 72,000 ticks.
        long cooldownTicks = TribeConfig.ROLE_CHANGE_DAYS.getInt() * 24_000L;
        // A false return means the cooldown since the last change hasn't passed, so nothing is
        // synced and the caller learns of it through the boolean.
        if (!Skills.setRoles(player, primary, secondary, cooldownTicks)) {
            player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.role_cooldown",
                    TribeConfig.ROLE_CHANGE_DAYS.getInt()));
            return false;
        }
        player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.roles_set",
                primary.map(r -> Component.translatable(r.translationKey()))
                        .orElse(Component.translatable("role.brutally_realistic.none")),
                secondary.map(r -> Component.translatable(r.translationKey()))
                        .orElse(Component.translatable("role.brutally_realistic.none"))));
        // Tribe members get the new roles; a tribeless player only syncs themself.
        Tribe tribe = TribeManager.tribeOf(player);
        if (tribe != null) {
            // The role check runs before the sync so that the members receive state that already
            // reflects its outcome.
            TribeManager.checkFourRoles(player.level().getServer(), tribe);
            TribeManager.syncMembers(player.level().getServer(), tribe);
        } else {
            TribeManager.sync(player);
        }
        return true;
    }

    /**
     * BlockPos.ZERO in the payload means the tribe is created without a totem; no banner is needed
     * or used in that case.
     */
    private static void create(ServerPlayer player, ServerLevel level, String name, int color, BlockPos totem) {
        TribeTotemBlockEntity totemBe = null;
        if (!BlockPos.ZERO.equals(totem)) {
            // Being unloaded, out of reach, not a totem or already claimed all produce the same
            // totem_taken message.
            if (!level.isLoaded(totem) || !player.blockPosition().closerThan(totem, TOTEM_REACH)
                    || !(level.getBlockEntity(totem) instanceof TribeTotemBlockEntity be) || be.tribe() != null) {
                player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.totem_taken"));
                return;
            }
            // A creative player with no banner gets ItemStack.EMPTY rather than null, so this
            // check passes for them.
            if (findBanner(player) == null) {
                player.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.need_banner"));
                return;
            }
            totemBe = be;
        }
        // The totem position is passed only after every check has passed; otherwise null is
        // passed.
        Optional<Tribe> tribe = TribeManager.create(player, name, color, totemBe == null ? null : totem);
        if (tribe.isPresent() && totemBe != null) {
            // The banner is looked up again after creation, and its consumption and the totem
            // binding happen only if TribeManager reports a tribe.
            ItemStack banner = findBanner(player);
            if (banner != null && !player.isCreative()) {
                banner.shrink(1);
            }
            totemBe.setTribe(tribe.get().id(), tribe.get().color());
        }
    }

    /**
     * Find a camp banner in either hand or the main inventory; creative players
     * without one get an empty stack.
     */
    @Nullable
    private static ItemStack findBanner(ServerPlayer player) {
        // Hands are searched first, so a held banner is the one used up before one in the
        // inventory.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.getItemInHand(hand);
            if (held.is(TribeItems.CAMP_BANNER.get())) {
                return held;
            }
        }
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.is(TribeItems.CAMP_BANNER.get())) {
                return stack;
            }
        }
        return player.isCreative() ? ItemStack.EMPTY : null;
    }

    /** Burn a held smoke-signal kit to broadcast a pattern from the given origin. */
    private static void sendSignal(ServerPlayer player, ServerLevel level, BlockPos origin,
                                   SignalPattern pattern) {
        ItemStack kit = ItemStack.EMPTY;
        // Only a kit held in a hand counts; kits stored in the inventory are ignored.
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).is(TribeItems.SMOKE_SIGNAL_KIT.get())) {
                kit = player.getItemInHand(hand);
                break;
            }
        }
        // Creative players may signal without a kit, and for them the EMPTY stack is never shrunk.
        if (kit.isEmpty() && !player.isCreative()) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.need_kit"));
            return;
        }
        // The origin comes from the client, so it must be within the same 8-block reach as totem
        // creation.
        if (!player.blockPosition().closerThan(origin, TOTEM_REACH)) {
            return; // server-side range re-check
        }
        // The kit is used up only when the broadcaster reports a successful send.
        if (SignalBroadcaster.send(player, level, origin, pattern) && !player.isCreative()) {
            kit.shrink(1);
        }
    }

    /**
     * Use of the totem's bottom block. A tribeless player gets the camp-totem
     * hint; chiefs claiming a fresh totem bind the tribe here.
     */
    public static void onTotemUse(ServerPlayer player, ServerLevel level, BlockPos bottom) {
        // Uses of anything other than a totem block entity at this position are ignored.
        if (!(level.getBlockEntity(bottom) instanceof TribeTotemBlockEntity totem)) {
            return;
        }
        Tribe tribe = TribeManager.tribeOf(player);
        // For an unclaimed totem, the outcome depends on the player: tribeless players get a hint,
        // a chief binds it, and other members are refused.
        if (totem.tribe() == null) {
            if (tribe == null) {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.totem_hint"));
            } else if (tribe.isChief(player.getUUID())) {
                totem.setTribe(tribe.id(), tribe.color());
                TribeManager.claimTotem(player, level, bottom);
            } else {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.not_chief"));
            }
        } else if (tribe != null && tribe.id().equals(totem.tribe())) {
            // Mode 0 opens the tribe screen for members of the tribe that owns the totem.
            PlatformServices.NETWORK.sendToPlayer(player,
                    new OpenTribeScreenPayload(0, bottom));
        } else {
            // An owner ID that no longer resolves to a tribe is reported as an orphaned totem.
            Tribe owner = TribeManager.state(level.getServer()).tribe(totem.tribe());
            player.sendOverlayMessage(owner == null
                    ? Component.translatable("message.brutally_realistic.tribe.totem_orphan")
                    : Component.translatable("message.brutally_realistic.tribe.totem_of", TribeManager.coloredName(owner)));
        }
    }

    /**
     * Use of a camp banner on the totem's bottom block.
     * <ul>
     *   <li>Already-claimed totem: the banner is refused with a message.</li>
     *   <li>Unclaimed totem: a chief claims it here.</li>
     *   <li>Tribeless player: the tribe screen opens in mode 1.</li>
     * </ul>
     */
    public static void onBannerOnTotem(ServerPlayer player, ServerLevel level, BlockPos bottom) {
        if (!(level.getBlockEntity(bottom) instanceof TribeTotemBlockEntity totem)) {
            return;
        }
        // The claim check comes first, so a banner never overrides an existing owner.
        if (totem.tribe() != null) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.totem_taken"));
            return;
        }
        Tribe tribe = TribeManager.tribeOf(player);
        if (tribe == null) {
            // Mode 1, together with the totem position, is sent to tribeless players; creation is
            // then handled later by the CREATE action.
            PlatformServices.NETWORK.sendToPlayer(player,
                    new OpenTribeScreenPayload(1, bottom));
        } else if (tribe.isChief(player.getUUID())) {
            totem.setTribe(tribe.id(), tribe.color());
            TribeManager.claimTotem(player, level, bottom);
        } else {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.not_chief"));
        }
    }
}
