/*
 * Registers the block entity types for the tribe totem, central firepit, camp banner and trading
 * post through the platform registry. Each type is built lazily inside its supplier and is valid
 * only for the single block of the same name in TribeBlocks.
 */
package com.garterix.tribe;

import com.garterix.platform.PlatformServices;
import com.garterix.tribe.block.CampBannerBlockEntity;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.block.TribeTotemBlockEntity;
import com.garterix.tribe.trade.TradingPostBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class TribeBlockEntities {

    /**
     * TribeBlocks.TRIBE_TOTEM.get() is evaluated only when the registry calls this lambda, so the
     * block must be registered by then.
     */
    public static final Supplier<BlockEntityType<TribeTotemBlockEntity>> TRIBE_TOTEM = PlatformServices.REGISTRY.register(
            Registries.BLOCK_ENTITY_TYPE, "tribe_totem",
            () -> new BlockEntityType<>(TribeTotemBlockEntity::new, Set.of(TribeBlocks.TRIBE_TOTEM.get())));

    public static final Supplier<BlockEntityType<CentralFirepitBlockEntity>> CENTRAL_FIREPIT = PlatformServices.REGISTRY.register(
            Registries.BLOCK_ENTITY_TYPE, "central_firepit",
            () -> new BlockEntityType<>(CentralFirepitBlockEntity::new, Set.of(TribeBlocks.CENTRAL_FIREPIT.get())));

    public static final Supplier<BlockEntityType<CampBannerBlockEntity>> CAMP_BANNER = PlatformServices.REGISTRY.register(
            Registries.BLOCK_ENTITY_TYPE, "camp_banner",
            () -> new BlockEntityType<>(CampBannerBlockEntity::new, Set.of(TribeBlocks.CAMP_BANNER.get())));

    public static final Supplier<BlockEntityType<TradingPostBlockEntity>> TRADING_POST = PlatformServices.REGISTRY.register(
            Registries.BLOCK_ENTITY_TYPE, "trading_post",
            () -> new BlockEntityType<>(TradingPostBlockEntity::new, Set.of(TribeBlocks.TRADING_POST.get())));

    private TribeBlockEntities() {
    }

    /**
     * Left empty on purpose: calling it forces this class to initialize, which runs the static
     * registrations above.
     */
    public static void init() {
    }
}
