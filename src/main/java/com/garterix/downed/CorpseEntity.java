/*
 * A dead player's items sit in this corpse entity's 54-slot container, which players open as a
 * six-row chest menu. create builds the corpse on the server from a player: it moves the main
 * inventory, armor, offhand and up to four clothes items into fixed slot ranges and clears them
 * from the player. It returns the corpse without adding it to the level. Each tick applies
 * gravity, water or lava buoyancy and ground friction, then on the server ages the corpse into a
 * skeletal copy and despawns it once it has been opened and left empty. open handles bone
 * collection from empty skeletons, the owner lock and the menu, while the profile, skeletal and
 * on-back flags are synced to clients and all state is saved and loaded.
 */
package com.garterix.downed;

import com.garterix.body.BodyAttachments;
import com.garterix.body.clothes.ClothesData;

import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Cadavre d'un joueur mort : un coffre interactif avec l'inventaire complet, qui ressemble au
 * défunt (skin via {@link ResolvableProfile}). Après {@link #SKELETON_AFTER_TICKS}, il se
 * transforme en squelette de cadavre.
 */
public class CorpseEntity extends Entity {
    /** Tailles du menu : inventaire principal (36), armure (4), main secondaire, vêtements (4). */
    public static final int CONTAINER_SIZE = 54;
    /**
     * Slot layout: 0–35 hold the main inventory, 36–39 armor, 40 the offhand and 41–44 clothes,
     * leaving 45–53 empty after create.
     */
    public static final int INVENTORY_SLOTS = 36;
    public static final int ARMOR_START = 36;
    public static final int OFFHAND_SLOT = 40;
    public static final int CLOTHES_START = 41;
    /**
     * Counted in server ticks by age; 24000 ticks is one full in-game day.
     */
    public static final int SKELETON_AFTER_TICKS = 24000;

    /**
     * Armor is stored feet first, so slot 36 holds the boots and slot 39 the helmet.
     */
    private static final EquipmentSlot[] ARMOR_ORDER = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD
    };

    private static final EntityDataAccessor<ResolvableProfile> DATA_PROFILE =
            SynchedEntityData.defineId(CorpseEntity.class, EntityDataSerializers.RESOLVABLE_PROFILE);
    private static final EntityDataAccessor<Boolean> DATA_SKELETAL =
            SynchedEntityData.defineId(CorpseEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_ON_BACK =
            SynchedEntityData.defineId(CorpseEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The menu stays usable only while the corpse exists and the player is within 8 blocks; 64 is
     * the squared distance.
     */
    private final SimpleContainer container = new SimpleContainer(CONTAINER_SIZE) {
        @Override
        public boolean stillValid(Player player) {
            return !CorpseEntity.this.isRemoved() && player.distanceToSqr(CorpseEntity.this) <= 64;
        }
    };

    /**
     * When null, open treats every player as the owner, so the lock never applies, and the key is
     * left out of the save data.
     */
    @Nullable
    private UUID ownerId;
    private String ownerName = "";
    /**
     * Absolute game time in ticks before which only the owner may open the corpse.
     */
    private long lockUntil;
    /**
     * Set by the first successful open; the empty-despawn countdown only runs once this is true.
     */
    private boolean opened;
    /**
     * Consecutive server ticks the container has been empty since it was opened; reset to 0
     * whenever either condition fails.
     */
    private int emptyTicks;
    /**
     * Server ticks lived; a skeleton inherits it but never converts again because it is already
     * skeletal.
     */
    private int age;

    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Crée un cadavre à la position et au profil du joueur mort. Si {@code takeInventory}, vide
     * réellement l'inventaire du joueur vers le cadavre.
     */
    public static CorpseEntity create(ServerLevel level, ServerPlayer player, boolean takeInventory,
            int lockMinutes) {
        // The new entity is not added to the level here; the caller must spawn it.
        CorpseEntity corpse = new CorpseEntity(DownedEntities.CORPSE.get(), level);
        corpse.setPos(player.getX(), player.getY(), player.getZ());
        corpse.setYRot(player.getYRot());
        corpse.entityData.set(DATA_PROFILE, ResolvableProfile.createResolved(player.getGameProfile()));
        // Randomly lies on its back or face down, each about half the time.
        corpse.entityData.set(DATA_ON_BACK, player.getRandom().nextBoolean());
        corpse.ownerId = player.getUUID();
        corpse.ownerName = player.getName().getString();
        // Minutes become ticks in long arithmetic: 10 minutes gives now + 12000; 0 minutes gives
        // now, so the lock has already expired on the first open.
        corpse.lockUntil = level.getGameTime() + lockMinutes * 60L * 20L;
        corpse.setCustomName(Component.translatable("entity.brutally_realistic.corpse.named", player.getName()));
        corpse.setCustomNameVisible(false);
        if (takeInventory) {
            Inventory inventory = player.getInventory();
            NonNullList<ItemStack> main = inventory.getNonEquipmentItems();
            // copyAndClear moves each stack and empties the player's slot; the bound of 36 keeps a
            // longer list from running into the armor slots.
            for (int i = 0; i < main.size() && i < INVENTORY_SLOTS; i++) {
                corpse.container.setItem(i, main.get(i).copyAndClear());
            }
            for (int i = 0; i < ARMOR_ORDER.length; i++) {
                // The stack is copied before the slot is replaced with EMPTY, so the corpse keeps
                // its own stack.
                ItemStack armor = player.getItemBySlot(ARMOR_ORDER[i]).copy();
                player.setItemSlot(ARMOR_ORDER[i], ItemStack.EMPTY);
                corpse.container.setItem(ARMOR_START + i, armor);
            }
            ItemStack offhand = player.getItemBySlot(EquipmentSlot.OFFHAND).copy();
            player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
            corpse.container.setItem(OFFHAND_SLOT, offhand);
            ClothesData clothes = BodyAttachments.CLOTHES.get(player);
            // Only the first four clothes items are copied into slots 41–44; the whole clothes
            // attachment is then reset to EMPTY.
            for (int i = 0; i < clothes.items().size() && i < 4; i++) {
                corpse.container.setItem(CLOTHES_START + i, clothes.items().get(i).copy());
            }
            BodyAttachments.CLOTHES.set(player, ClothesData.EMPTY);
        }
        return corpse;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults until create or a load sets real values: an unresolved placeholder profile, not
        // skeletal, and lying on the back.
        builder.define(DATA_PROFILE, ResolvableProfile.createUnresolved(new UUID(0L, 0L)));
        builder.define(DATA_SKELETAL, false);
        builder.define(DATA_ON_BACK, true);
    }

    public ResolvableProfile profile() {
        return entityData.get(DATA_PROFILE);
    }

    public boolean isSkeletal() {
        return entityData.get(DATA_SKELETAL);
    }

    public boolean isOnBack() {
        return entityData.get(DATA_ON_BACK);
    }

    public SimpleContainer container() {
        return container;
    }

    @Nullable
    public UUID ownerId() {
        return ownerId;
    }

    @Override
    public void tick() {
        super.tick();
        // Gravity adds 0.04 downward per tick unless the entity has no gravity.
        if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        }
        Vec3 motion = getDeltaMovement();
        // The check uses motion after gravity: from rest, vy becomes -0.04, then min(0.02, 0.04) =
        // 0.02 upward in water. In lava it becomes min(0.06, 0.1) = 0.06, and horizontal speed is
        // damped by 10% or 50%.
        if (isInWater()) {
            // Buoyancy: corpses float up slowly in water and lava.
            setDeltaMovement(motion.x * 0.90, Math.min(motion.y + 0.06, 0.04), motion.z * 0.90);
        } else if (isInLava()) {
            setDeltaMovement(motion.x * 0.5, Math.min(motion.y + 0.1, 0.1), motion.z * 0.5);
        }
        // Movement is applied only on the side that simulates this entity.
        if (canSimulateMovement()) {
            move(MoverType.SELF, getDeltaMovement());
        }
        // On the ground, vertical motion is zeroed and horizontal motion halved each tick, so
        // sliding stops quickly.
        if (onGround()) {
            setDeltaMovement(getDeltaMovement().multiply(0.5, 0.0, 0.5));
        }
        if (level() instanceof ServerLevel serverLevel) {
            tickServer(serverLevel);
        }
    }

    private void tickServer(ServerLevel level) {
        age++;
        // The return skips the despawn check on the tick this entity is replaced; a skeleton skips
        // this branch because DATA_SKELETAL is true.
        if (!isSkeletal() && age >= SKELETON_AFTER_TICKS) {
            convertToSkeleton(level);
            return;
        }
        if (opened && container.isEmpty()) {
            emptyTicks++;
            int despawnMinutes = DownedConfig.CORPSE_DESPAWN_MINUTES.getInt();
            // Minutes become ticks at 1200 per minute, so the default of 30 despawns after 36000
            // empty ticks. A value of 0 disables despawning, and putting items back restarts the
            // count.
            if (despawnMinutes > 0 && emptyTicks >= despawnMinutes * 1200) {
                discard();
            }
        } else {
            emptyTicks = 0;
        }
    }

    /**
     * Builds a skeletal twin carrying the profile, pose, owner, lock, opened flag, age and copies
     * of every slot, then removes this entity. emptyTicks is not carried over, so the despawn
     * count starts again from 0.
     */
    private void convertToSkeleton(ServerLevel level) {
        CorpseEntity skeleton = new CorpseEntity(DownedEntities.SKELETON_CORPSE.get(), level);
        skeleton.setPos(getX(), getY(), getZ());
        skeleton.setYRot(getYRot());
        skeleton.entityData.set(DATA_PROFILE, profile());
        skeleton.entityData.set(DATA_SKELETAL, true);
        skeleton.entityData.set(DATA_ON_BACK, isOnBack());
        skeleton.ownerId = ownerId;
        skeleton.ownerName = ownerName;
        skeleton.lockUntil = lockUntil;
        skeleton.opened = opened;
        skeleton.age = age;
        for (int i = 0; i < CONTAINER_SIZE; i++) {
            skeleton.container.setItem(i, container.getItem(i).copy());
        }
        skeleton.setCustomName(Component.translatable("entity.brutally_realistic.skeleton_corpse.named", ownerName));
        skeleton.setCustomNameVisible(false);
        level.addFreshEntity(skeleton);
        discard();
    }

    /**
     * Ouvre le menu du coffre au joueur — sauf collecte d'ossements d'un squelette vide, et
     * soumis au verrou du propriétaire.
     */
    public InteractionResult open(ServerPlayer player) {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }
        // Bone collection needs an empty skeleton, a sneaking player and an empty main hand. It
        // runs before the lock check, drops one bone pile and removes the corpse.
        if (isSkeletal() && container.isEmpty() && player.isShiftKeyDown()
                && player.getMainHandItem().isEmpty()) {
            spawnAtLocation(serverLevel, new ItemStack(DownedItems.BONE_PILE.get()));
            serverLevel.playSound(null, blockPosition(), SoundEvents.BONE_BLOCK_BREAK,
                    SoundSource.PLAYERS, 0.8f, 1.0f);
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.corpse.bones"));
            discard();
            return InteractionResult.SUCCESS;
        }
        long now = serverLevel.getGameTime();
        boolean isOwner = ownerId == null || ownerId.equals(player.getUUID());
        if (!isOwner && now < lockUntil) {
            // Remaining minutes round down with a floor of 1: 3700 ticks left shows 3, and 500
            // ticks left shows 1.
            long minutes = Math.max(1, (lockUntil - now) / 1200L);
            player.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.corpse.locked", ownerName, minutes));
            return InteractionResult.FAIL;
        }
        if (!isOwner) {
            // Fires only for non-owners, which can reach this point only after the lock has
            // expired.
            DownedTriggers.GRAVE_ROBBER.get().trigger(player);
        }
        // Set even if the player takes nothing; despawning still waits until the container is
        // empty.
        opened = true;
        Component title = getCustomName() != null
                ? getCustomName()
                : Component.translatable("entity.brutally_realistic.corpse");
        // The menu works directly on this entity's container, so changes made in the menu change
        // the corpse's contents.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, p) -> ChestMenu.sixRows(containerId, inventory, container), title));
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // With hurt, attack, fire, explosion and projectile handling all refused, the corpse
        // cannot be damaged. isPickable still lets players target it for interaction, and
        // canBeCollidedWith and isPushable keep it from blocking or being shoved by others.
        return false;
    }

    @Override
    public boolean hurtClient(DamageSource source) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    @Override
    public boolean canBeHitByProjectile() {
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing Profile key keeps the current profile; the other defaults match those in
        // defineSynchedData.
        input.read("Profile", ResolvableProfile.CODEC).ifPresent(profile -> entityData.set(DATA_PROFILE, profile));
        entityData.set(DATA_SKELETAL, input.getBooleanOr("Skeletal", false));
        entityData.set(DATA_ON_BACK, input.getBooleanOr("OnBack", true));
        ownerId = input.read("Owner", UUIDUtil.CODEC).orElse(null);
        ownerName = input.getStringOr("OwnerName", "");
        lockUntil = input.getLongOr("LockUntil", 0L);
        opened = input.getBooleanOr("Opened", false);
        emptyTicks = input.getIntOr("EmptyTicks", 0);
        age = input.getIntOr("Age", 0);
        // The container is cleared first so that it holds only what the save data provides.
        container.clearContent();
        ContainerHelper.loadAllItems(input, container.getItems());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("Profile", ResolvableProfile.CODEC, profile());
        output.putBoolean("Skeletal", isSkeletal());
        output.putBoolean("OnBack", isOnBack());
        // Owner is written only when known; on load a missing key gives null, which disables the
        // lock.
        if (ownerId != null) {
            output.store("Owner", UUIDUtil.CODEC, ownerId);
        }
        output.putString("OwnerName", ownerName);
        output.putLong("LockUntil", lockUntil);
        output.putBoolean("Opened", opened);
        output.putInt("EmptyTicks", emptyTicks);
        output.putInt("Age", age);
        ContainerHelper.saveAllItems(output, container.getItems());
    }
}
