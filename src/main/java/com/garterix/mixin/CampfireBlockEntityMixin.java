/*
 * Keeps three pieces of campfire fuel state on each campfire block entity behind the
 * CampfireFuelAccess getters and setters. It writes them to the block's saved data and reads them
 * back, and it runs CampfireFuel's server tick at the start of every cooking tick. The save and
 * load hooks must use the same three keys. A key changed in only one of them makes that value fall
 * back to its default when an existing campfire loads.
 */
package com.garterix.mixin;

import com.garterix.fire.campfire.CampfireFuel;
import com.garterix.fire.campfire.CampfireFuelAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stores the campfire's fuel state on its block entity: the remaining burn ticks, a night start
 * time, and whether the chimney has been awarded. All three are saved and loaded with the block.
 */
@Mixin(CampfireBlockEntity.class)
public abstract class CampfireBlockEntityMixin implements CampfireFuelAccess {

    @Unique private int br$burnTicks;
    /**
     * Starts at -1, the same value the load hook falls back to when the key is absent.
     */
    @Unique private long br$nightStart = -1L;
    @Unique private boolean br$chimneyAwarded;

    @Override
    public int br$getBurnTicks() {
        return br$burnTicks;
    }

    @Override
    public void br$setBurnTicks(int ticks) {
        br$burnTicks = ticks;
    }

    @Override
    public long br$getNightStart() {
        return br$nightStart;
    }

    @Override
    public void br$setNightStart(long gameTime) {
        br$nightStart = gameTime;
    }

    @Override
    public boolean br$isChimneyAwarded() {
        return br$chimneyAwarded;
    }

    @Override
    public void br$setChimneyAwarded(boolean awarded) {
        br$chimneyAwarded = awarded;
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void br$save(ValueOutput output, CallbackInfo ci) {
        output.putInt("br_burn_ticks", br$burnTicks);
        output.putLong("br_night_start", br$nightStart);
        output.putBoolean("br_chimney_awarded", br$chimneyAwarded);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void br$load(ValueInput input, CallbackInfo ci) {
        // Runs at TAIL, so vanilla's own load has finished first. Each getter's second argument is
        // the default used when the key is missing: zero burn ticks, -1 and false, matching the
        // field initialisers.
        br$burnTicks = input.getIntOr("br_burn_ticks", 0);
        br$nightStart = input.getLongOr("br_night_start", -1L);
        br$chimneyAwarded = input.getBooleanOr("br_chimney_awarded", false);
    }

    /**
     * Burns the fuel on the server's cooking tick, before vanilla's own cooking logic runs.
     */
    @Inject(method = "cookTick", at = @At("HEAD"))
    private static void br$fuelTick(ServerLevel level,
                                    BlockPos pos,
                                    BlockState state,
                                    CampfireBlockEntity be,
                                    RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> cache,
                                    CallbackInfo ci) {
        // This hook is static because cookTick is static, so the block entity arrives as be rather
        // than this. Injecting at HEAD updates the fuel before vanilla cooks anything that tick.
        CampfireFuel.serverTick(level, pos, state, be);
    }
}
