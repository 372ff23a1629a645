/*
 * Turns the mod's platform-neutral ConfigSpec objects into NeoForge ModConfigSpecs and registers
 * them on the mod container. NeoForge's config events are then reflected back into each
 * ConfigValue. bind must come before register, and register must come before the load events,
 * because apply looks specs up by file name in REGISTERED. When BRConfig.SPEC is loaded or
 * reloaded, the CONFIG_LOADED hooks run and the config is sent again to connected players.
 */
package com.garterix.neoforge.platform;

import com.garterix.GarteRix;
import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSpec;
import com.garterix.core.config.ConfigSync;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.event.Hooks;
import com.garterix.platform.IConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ConfigHelperImpl implements IConfigHelper {

    private record Registered(ConfigSpec spec,
                              ModConfigSpec nativeSpec,
                              Map<ConfigValue<?>, ModConfigSpec.ConfigValue<?>> handles) {}

    /**
     * The map is keyed by file name because that is what the ModConfig events report; a second
     * spec with the same file name replaces the first entry.
     */
    private static final Map<String, Registered> REGISTERED = new HashMap<>();

    private static ModContainer container;

    public static void bind(ModContainer modContainer) {
        container = modContainer;
    }

    @Override
    public void register(ConfigSpec spec) {
        if (container == null) {
            throw new IllegalStateException("ConfigHelperImpl.bind doit être appelé avant l'initialisation du mod");
        }
        spec.freeze();

        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        Map<ConfigValue<?>, ModConfigSpec.ConfigValue<?>> handles = new HashMap<>();
        List<String> pushed = new ArrayList<>();

        for (ConfigValue<?> value : spec.values()) {
            // An empty section means the root; "general.combat" splits into [general, combat].
            List<String> wanted = value.section().isEmpty() ? List.of() : List.of(value.section().split("\\."));

            // Garde le préfixe de sections commun, ferme les sections restantes puis ouvre les nouvelles.
            int common = 0;
            // For example, with pushed [general, combat] and wanted [general, stamina], common
            // becomes 1, so combat is popped and stamina is pushed. Values of one section that are
            // not adjacent reopen that section.
            while (common < pushed.size() && common < wanted.size()
                    && pushed.get(common).equals(wanted.get(common))) {
                common++;
            }
            while (pushed.size() > common) {
                builder.pop();
                pushed.remove(pushed.size() - 1);
            }
            for (int i = common; i < wanted.size(); i++) {
                // sectionPath is the dotted path up to this level; with i = 1 in [general,
                // stamina] it is "general.stamina", and that path is used for both the comment
                // lookup and the translation key.
                String sectionPath = String.join(".", wanted.subList(0, i + 1));
                String comment = spec.sectionComments().get(sectionPath);
                if (comment != null && !comment.isEmpty()) {
                    builder.comment(comment);
                }
                builder.translation("config.brutally_realistic." + sectionPath);
                builder.push(wanted.get(i));
                pushed.add(wanted.get(i));
            }

            // The value is defined only after its sections are pushed, so its key lands inside
            // them.
            handles.put(value, define(builder, value));
        }
        // Every section is popped so that the builder is back at the root before build.
        while (!pushed.isEmpty()) {
            builder.pop();
            pushed.remove(pushed.size() - 1);
        }

        ModConfigSpec nativeSpec = builder.build();
        // Any scope other than CLIENT is registered as LOCAL.
        ModConfig.Type type = spec.scope() == ConfigSpec.Scope.CLIENT
                ? ModConfig.Type.CLIENT : ModConfig.Type.LOCAL;
        container.registerConfig(type, nativeSpec, spec.fileName());
        REGISTERED.put(spec.fileName(), new Registered(spec, nativeSpec, handles));

        GarteRix.LOGGER.debug("Configuration {} enregistrée ({} valeurs)",
                spec.fileName(), handles.size());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static ModConfigSpec.ConfigValue<?> define(ModConfigSpec.Builder builder, ConfigValue<?> value) {
        // Comment, translation and worldRestart apply to the next define call, so they must come
        // before the switch.
        if (!value.comment().isEmpty()) {
            builder.comment(value.comment());
        }
        builder.translation(value.translationKey());
        if (value.worldRestart()) {
            builder.worldRestart();
        }
        String key = value.key();
        return switch (value.kind()) {
            // Each cast relies on kind() matching the value's concrete subclass; a mismatch throws
            // ClassCastException.
            case BOOLEAN -> builder.define(key, ((ConfigValue.BoolValue) value).defaultValue().booleanValue());
            case INT -> {
                ConfigValue.IntValue iv = (ConfigValue.IntValue) value;
                yield builder.defineInRange(key, iv.defaultValue(), iv.min(), iv.max());
            }
            case DOUBLE -> {
                ConfigValue.DoubleValue dv = (ConfigValue.DoubleValue) value;
                yield builder.defineInRange(key, dv.defaultValue(), dv.min(), dv.max());
            }
            case STRING -> builder.define(key, ((ConfigValue.StringValue) value).defaultValue());
            case ENUM -> defineEnum(builder, key, (ConfigValue.EnumValue) value);
            // The lists may be empty; the supplier gives the default for a newly added element,
            // and the predicate rejects elements of the wrong type.
            case STRING_LIST -> builder.defineListAllowEmpty(key,
                    ((ConfigValue.StringListValue) value).defaultValue(),
                    () -> "", element -> element instanceof String);
            case INT_LIST -> builder.defineListAllowEmpty(key,
                    ((ConfigValue.IntListValue) value).defaultValue(),
                    () -> 0, element -> element instanceof Integer);
        };
    }

    /**
     * This separate generic method captures E, which the raw EnumValue in the switch cannot
     * supply.
     */
    private static <E extends Enum<E>> ModConfigSpec.EnumValue<E> defineEnum(ModConfigSpec.Builder builder,
                                                                             String key, ConfigValue.EnumValue<E> value) {
        return builder.defineEnum(key, value.defaultValue());
    }

    public static void onLoading(ModConfigEvent.Loading event) {
        apply(event.getConfig(), true);
    }

    public static void onReloading(ModConfigEvent.Reloading event) {
        apply(event.getConfig(), true);
    }

    public static void onUnloading(ModConfigEvent.Unloading event) {
        apply(event.getConfig(), false);
    }

    /**
     * Events for other mods, and files that were never registered here, are ignored.
     */
    private static void apply(ModConfig config, boolean loaded) {
        if (!"brutally_realistic".equals(config.getModId())) {
            return;
        }
        Registered registered = REGISTERED.get(config.getFileName());
        if (registered == null) {
            return;
        }
        // Unloading sets every value to null; loading copies in the value that NeoForge parsed.
        registered.handles().forEach((configValue, handle) ->
                configValue.setLoaded(loaded ? handle.get() : null));
        GarteRix.LOGGER.debug("Configuration {} {}", config.getFileName(),
                loaded ? "chargée" : "déchargée");
        // This is an identity comparison: only the main BRConfig spec triggers the hooks and the
        // resync.
        if (registered.spec() == BRConfig.SPEC && loaded) {
            Hooks.CONFIG_LOADED.invoke(Runnable::run);
            // Renvoie la configuration aux joueurs connectés depuis le thread serveur.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // No server is present while no world is running; execute queues the send on the
            // server thread.
            if (server != null) {
                server.execute(() -> ConfigSync.sendToAll(server));
            }
        }
    }
}
