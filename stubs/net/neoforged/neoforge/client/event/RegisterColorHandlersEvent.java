// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    protected RegisterColorHandlersEvent() {}

    public static class BlockTintSources extends RegisterColorHandlersEvent {
        public record Registration(List<BlockTintSource> sources, List<Block> blocks) {}

        private final List<Registration> registrations = new ArrayList<>();

        public BlockTintSources() {}

        public void register(List<BlockTintSource> sources, Block... blocks) {
            registrations.add(new Registration(List.copyOf(sources), List.of(blocks)));
        }

        public List<Registration> getRegistrations() { return registrations; }
    }
}
