// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity, written from the mod's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }
    /**
     * Unlike Minecraft's, this does not also make neighbours recheck comparator output.
     */
    public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
    public boolean triggerEvent(int id, int param) { return false; }
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
    public boolean onlyOpCanSetNbt() { return false; }

    protected void loadAdditional(ValueInput input) {}
    protected void saveAdditional(ValueOutput output) {}
    protected void applyImplicitComponents(DataComponentGetter components) {}
    protected void collectImplicitComponents(DataComponentMap.Builder components) {}
    public void removeComponentsFromTag(ValueOutput output) {}

    /**
     * Reads no data components, unlike Minecraft's version.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }
    public final void loadCustomOnly(ValueInput input) { loadAdditional(input); }
    public final void saveCustomOnly(ValueOutput output) { saveAdditional(output); }
    public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveAdditional(out);
        return out.buildResult();
    }
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    /**
     * Gives the same tag as saveWithoutMetadata here; Minecraft's also writes the type id and
     * position.
     */
    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    public final void loadCustomOnly(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag)); }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return null; }
}
