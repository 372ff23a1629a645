// Stand-in for Minecraft's net.minecraft.world.level.gamerules.GameRules, written from the mod's callers.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/**
 * Only the rules listed here exist; the game defines more.
 */
public class GameRules {
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true);
    public static final GameRule<Boolean> ADVANCE_WEATHER = new GameRule<>("advance_weather", true);
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keep_inventory", false);
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
    public static final GameRule<Boolean> ENTITY_DROPS = new GameRule<>("entity_drops", true);
    public static final GameRule<Boolean> BLOCK_DROPS = new GameRule<>("block_drops", true);
    public static final GameRule<Boolean> REDUCED_DEBUG_INFO = new GameRule<>("reduced_debug_info", false);
    public static final GameRule<Boolean> WATER_SOURCE_CONVERSION = new GameRule<>("water_source_conversion", true);
    public static final GameRule<Boolean> FIRE_SPREAD = new GameRule<>("fire_spread", true);
    public static final GameRule<Boolean> NATURAL_HEALTH_REGENERATION = new GameRule<>("natural_health_regeneration", true);
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
    public static final GameRule<Integer> MAX_SNOW_ACCUMULATION_HEIGHT = new GameRule<>("max_snow_accumulation_height", 1);
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>("players_sleeping_percentage", 100);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return values.containsKey(rule) ? (T) values.get(rule) : rule.defaultValue(); }
    /**
     * The server argument is ignored, so no change callback runs, where the game notifies the
     * server of the change.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) { values.put(rule, value); }
}
