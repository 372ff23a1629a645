// Stand-in for FML's net.neoforged.fml.ModContainer, written from the mod's callers.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) { this(modId, BusBuilder.builder().markerType(IModBusEvent.class).build()); }

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
        // Registers itself in ModList on construction, which FML's ModContainer does not do; the
        // loader builds that list.
        ModList.get().add(this);
    }

    public String getModId() { return modId; }

    public String getNamespace() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public Optional<IEventBus> getOptionalEventBus() { return Optional.of(eventBus); }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, this, fileName));
    }

    public List<ModConfig> getConfigs() { return configs; }

    /** Host side: reads (or creates) every registered config file under configDir and posts ModConfigEvent.Loading. */
    public void loadConfigs(Path configDir) {
        for (ModConfig config : configs) {
            config.load(configDir);
            eventBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** Host side: re-reads every config file and posts ModConfigEvent.Reloading. */
    public void reloadConfigs() {
        for (ModConfig config : configs) {
            if (config.getFullPath() == null) continue;
            config.load(config.getFullPath().getParent());
            eventBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    /** Host side: posts ModConfigEvent.Unloading for every config and forgets the loaded data. */
    public void unloadConfigs() {
        for (ModConfig config : configs) {
            eventBus.post(new ModConfigEvent.Unloading(config));
            config.unload();
        }
    }
}
