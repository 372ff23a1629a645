package com.garterix.tech.ore;

import com.garterix.core.data.BRTags;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Stamps mined ore drops with the purity of the vein they came from.
 */
public final class OreDrops {
    private OreDrops() {
    }

    /**
     Sets the purity of the vein at the loot origin on every purity-graded
     drop that has none yet; ordinary purity is left unstamped. The vein is
     sampled once per call, and nothing happens when ore purity is disabled
     or the loot has no origin.
     */
    public static void grade(LootParams.Builder params, List<ItemStack> drops) {
        // An empty drop list or disabled purity returns before anything is sampled.
        if (drops.isEmpty() || !TechConfig.ORE_PURITY.isTrue()) {
            return;
        }
        Vec3 origin = params.getOptionalParameter(LootContextParams.ORIGIN);
        if (origin == null) {
            return;
        }
        OrePurity purity = null;
        for (ItemStack drop : drops) {
            // Drops that are already stamped keep their grade, so calling this again changes
            // nothing.
            if (!drop.is(BRTags.Items.PURITY_GRADED)
                    || drop.has(TechComponents.ORE_PURITY.get())) {
                continue;
            }
            // The vein is sampled lazily, only once at least one drop needs a grade.
            if (purity == null) {
                BlockPos pos = BlockPos.containing(origin);
                purity = OreVeins.purity(params.getLevel().getSeed(),
                        pos.getX(), pos.getY(), pos.getZ());
            }
            // ORDINARY is never stored, so ordinary and unstamped stacks stay alike and can stack
            // together; of() reads a missing value as ORDINARY.
            if (purity != OrePurity.ORDINARY) {
                drop.set(TechComponents.ORE_PURITY.get(), purity);
            }
        }
    }

    /** The grade riding an item; ordinary where nothing is stamped. */
    public static OrePurity of(ItemStack stack) {
        return stack.getOrDefault(TechComponents.ORE_PURITY.get(), OrePurity.ORDINARY);
    }
}
