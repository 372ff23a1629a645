package com.garterix.food.water;

import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.mojang.serialization.JavaOps;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A water filter's state: how much water it holds, what quality went in (drawn out as the
 * filtered one — dirty becomes murky, boiled becomes clean), and the tick timer until it has
 * settled. Ticks only while it holds unfinished water.
 */
public class WaterFilterBlockEntity extends BlockEntity implements StationInfo {

	/** Ticks until poured water has settled (5 minutes at 20 TPS). */
	public static final int FILTER_TICKS = 6000;
	/** Draws the charcoal bed lasts; after this the filter is saturated until the charcoal is replaced. */
	public static final int MAX_USES = 20;

	private int water;
	/**
	 * Quality holds the input as poured; the filtered result is worked out only on drain.
	 */
	private WaterQuality quality = WaterQuality.DIRTY;
	private int ticks;
	private boolean ready;
	private int uses;

	public WaterFilterBlockEntity(BlockPos pos, BlockState state) {
		super(FoodBlockEntities.WATER_FILTER.get(), pos, state);
	}

	public int water() {
		return water;
	}

	public boolean ready() {
		return ready;
	}

	/** The charcoal bed is spent — the filter no longer takes water until it is replaced. */
	public boolean saturated() {
		return uses >= MAX_USES;
	}

	/** What comes out of the filter for the given input quality. */
	public static WaterQuality filtered(WaterQuality in) {
		// Any quality other than dirty or boiled passes through unchanged.
		return switch (in) {
			case DIRTY -> WaterQuality.MURKY;
			case BOILED -> WaterQuality.CLEAN;
			default -> in;
		};
	}

	/** Swap the spent charcoal bed for fresh charcoal. */
	public void replaceCharcoal() {
		this.uses = 0;
		this.setChanged();
	}

	/** Pours water into an empty, unsaturated filter. Returns false when it holds water or is saturated. */
	public boolean fill(WaterQuality in, int mb) {
		// A filter that still holds water is never topped up or mixed; the load must be drained
		// first.
		if (water > 0 || saturated()) {
			return false;
		}
		this.water = mb;
		this.quality = in;
		this.ticks = 0;
		this.ready = false;
		this.setChanged();
		return true;
	}

	/** Hand over the settled water: returns its filtered quality and clears the filter. */
	public WaterQuality drain() {
		WaterQuality out = filtered(quality);
		this.water = 0;
		this.ticks = 0;
		this.ready = false;
		// Wear comes per draw, not per pour, so the twentieth draw saturates the filter after it
		// has served that load.
		this.uses++; // every draw wears the charcoal bed
		this.setChanged();
		return out;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, WaterFilterBlockEntity be) {
		// Empty or already settled filters skip counting, so the timer never runs past
		// FILTER_TICKS.
		if (be.water <= 0 || be.ready) {
			return;
		}
		be.ticks++;
		if (be.ticks >= FILTER_TICKS) {
			be.ready = true;
			be.setChanged();
			// Flag 3 updates neighbours and sends the new FILLED state to clients.
			level.setBlock(pos, state.setValue(WaterFilterBlock.FILLED, true), 3);
		} else if (be.ticks % 400 == 0) {
			// Every 400 ticks (20 seconds) the progress is marked changed, so a reload loses at
			// most that much settling time and the overlay stays near current.
			be.setChanged();
		}
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putInt("water", water);
		output.putString("quality", quality.getSerializedName());
		output.putInt("ticks", ticks);
		output.putBoolean("ready", ready);
		output.putInt("uses", uses);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		water = input.getIntOr("water", 0);
		quality = WaterQuality.CODEC.parse(JavaOps.INSTANCE,
						input.getStringOr("quality", "dirty")).result().orElse(WaterQuality.DIRTY);
		ticks = input.getIntOr("ticks", 0);
		ready = input.getBooleanOr("ready", false);
		uses = input.getIntOr("uses", 0);
	}

	// --- StationInfo (station overlay) ---

	@Override
	public void appendInfo(List<Component> lines) {
		lines.add(Component.translatable("overlay.brutally_realistic.water", water()));
		if (saturated()) {
			lines.add(Component.translatable("overlay.brutally_realistic.filter_saturated"));
		} else if (ready()) {
			lines.add(Component.translatable("overlay.brutally_realistic.filter_ready"));
		}
	}

	@Override
	public void setChanged() {
		super.setChanged();
		// Every change also queues a station overlay sync, so all mutators must go through
		// setChanged.
		StationSync.markDirty(this);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Clients receive the full saved state, including water, readiness and uses, for the
		// overlay.
		return saveWithoutMetadata(registries);
	}
}
