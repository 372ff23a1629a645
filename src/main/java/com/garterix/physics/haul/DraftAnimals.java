package com.garterix.physics.haul;

import com.garterix.core.data.BRTags;
import com.garterix.fauna.husbandry.Husbandry;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared helpers for draft animals: harness state, who may wear one, pulling
 * strength, ownership, and finding the animal a player drives or leads.
 */
public final class DraftAnimals {
    /** Legacy tag marker, migrated to the harness attachment on first touch. */
    public static final String TAG = "brutally_realistic.harnessed";
    private static final TagKey<Item> SHEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "tools/shear"));

    private DraftAnimals() {}

    /** Whether this animal wears the harness. */
    public static boolean harnessed(Entity entity) {
        migrate(entity);
        // An entity with no attachment counts as unharnessed.
        return PhysicsAttachments.HARNESS.has(entity) && PhysicsAttachments.HARNESS.get(entity);
    }

    public static void setHarnessed(Entity entity, boolean on) {
        entity.removeTag(TAG); // scrub any legacy marker
        // Turning off only writes when an attachment already exists, so entities that never wore a
        // harness gain no attachment.
        if (on || PhysicsAttachments.HARNESS.has(entity)) PhysicsAttachments.HARNESS.set(entity, on);
    }

    /**
     * One-time move of the legacy tag marker to the attachment, done on the
     * server side only.
     */
    public static void migrate(Entity entity) {
        // Only the server migrates, so clients never change the marker themselves.
        if (!(entity.level() instanceof ServerLevel)) return;
        if (entity.entityTags().contains(TAG)) {
            entity.removeTag(TAG);
            PhysicsAttachments.HARNESS.set(entity, true);
        }
    }

    /** Alias of {@link #harnessed}. */
    public static boolean isHarnessed(Entity entity) {
        return harnessed(entity);
    }

    /** Whether this animal may be put in a harness by this player: tamed adult
     *  horses, or adult cows that trust the player. */
    public static boolean canWear(Entity entity, ServerPlayer player) {
        // Horse subclasses stop here, so a camel or llama never reaches the cow check.
        if (entity instanceof AbstractHorse horse) return horse.isTamed() && !horse.isBaby();
        return entity instanceof Cow cow && !cow.isBaby() && Husbandry.trusts(cow, player);
    }

    /** Per-species draft factor. The order matters: camels, llamas, donkeys
     *  and mules are all horse subclasses. */
    public static double strength(Entity animal) {
        if (animal instanceof Camel) return 0.25;
        if (animal instanceof Llama) return 0.5;
        if (animal instanceof Donkey || animal instanceof Mule) return 0.35;
        if (animal instanceof AbstractHorse) return 0.3;
        // Any other wearer, in practice a cow, gets the same factor as donkeys and mules.
        return 0.35;
    }

    /** Whether the animal belongs to this driver. */
    public static boolean belongsTo(Entity animal, ServerPlayer driver) {
        if (animal instanceof OwnableEntity owned) {
            EntityReference<LivingEntity> ownerRef = owned.getOwnerReference();
            // A horse with no recorded owner counts as belonging to any driver once tamed; other
            // ownables with no owner belong to nobody.
            if (ownerRef == null) return animal instanceof AbstractHorse h && h.isTamed();
            return ownerRef.getUUID().equals(driver.getUUID());
        }
        // Ownerless animals: only a player they trust may drive them.
        return Husbandry.trusts(animal, driver);
    }

    @Nullable
    public static ServerPlayer driver(Entity animal) {
        // A rider takes precedence over whoever holds the leash.
        if (animal.getControllingPassenger() instanceof ServerPlayer p) return p;
        if (animal instanceof Leashable leashable && leashable.getLeashHolder() instanceof ServerPlayer p) return p;
        return null;
    }

    /** The closest leashed, harnessed animal this player leads within range, or null. */
    @Nullable
    public static LivingEntity ledBy(ServerPlayer player, double range) {
        LivingEntity best = null;
        // Starting at range squared drops anything farther than range, including the corners of
        // the inflated box.
        double bestDist = range * range;
        // The player itself is excluded from the search.
        for (Entity entity : player.level().getEntities(player, player.getBoundingBox().inflate(range))) {
            if (entity instanceof LivingEntity living && entity instanceof Leashable lb
                    && lb.getLeashHolder() == player && harnessed(entity)) {
                double d = entity.distanceToSqr(player);
                if (d < bestDist) {
                    best = living;
                    bestDist = d;
                }
            }
        }
        return best;
    }

    /** The closest harnessed animal near a point that belongs to this player
     *  and isn't controlled by someone else, or null. */
    @Nullable
    public static LivingEntity nearby(ServerPlayer player, Vec3 at, double radius) {
        LivingEntity best = null;
        // Strictly closer wins, so at equal distance the first candidate found is kept.
        double bestDistance = radius * radius;
        for (LivingEntity candidate : player.level().getEntitiesOfClass(
                LivingEntity.class, new AABB(at, at).inflate(radius), e -> !(e instanceof Player) && e.isAlive())) {
            // Someone else up in the saddle keeps it.
            if (candidate.getControllingPassenger() != null && candidate.getControllingPassenger() != player) continue;
            if (!harnessed(candidate) || !belongsTo(candidate, player)) continue;
            double d = candidate.position().distanceToSqr(at);
            if (d < bestDistance) {
                bestDistance = d;
                best = candidate;
            }
        }
        return best;
    }

    /** Shears and knives take the harness off. */
    public static boolean removesHarness(ItemStack tool) {
        // Matches vanilla shears, any shears subclass, the common shears tag, or the mod's knife
        // tag.
        return tool.is(Items.SHEARS) || tool.getItem() instanceof ShearsItem
                || tool.is(SHEARS) || tool.is(BRTags.Items.KNIVES);
    }

    /**
     * A harnessed animal died: drop its harness.
     */
    public static void onDeath(LivingEntity animal, DamageSource source) {
        if (!(animal.level() instanceof ServerLevel level)) return;
        // Clearing the flag before the drop means a second death call drops nothing more.
        if (!harnessed(animal)) return;
        setHarnessed(animal, false);
        animal.spawnAtLocation(level, new ItemStack(PhysicsItems.HARNESS.get()));
    }
}
