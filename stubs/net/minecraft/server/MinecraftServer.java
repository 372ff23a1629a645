// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written from the mod's callers.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;

/**
 * The server: its levels, players, command dispatcher, advancements and a task queue run on each tick.
 * The host builds it, adds levels with addLevel, and calls tickServer() once per game tick; what else a
 * tick does (ticking levels, posting loader events) is added by the host through addTickHook.
 */
public class MinecraftServer implements CommandSource, Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Consumer<MinecraftServer>> tickHooks = new ArrayList<>();
    private final List<Consumer<MinecraftServer>> stopHooks = new ArrayList<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private ResourceManager resourceManager = ResourceManager.ofClasspath();
    @Nullable private RecipeManager recipeManager;
    private Consumer<String> console = System.out::println;
    private int tickCount;
    private volatile boolean running = true;
    private boolean stopped;
    private Thread serverThread = Thread.currentThread();
    private int clearWeatherTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    public MinecraftServer() {}

    // ---- levels

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public ServerLevel overworld() {
        ServerLevel l = levels.get(Level.OVERWORLD);
        if (l == null && !levels.isEmpty()) l = levels.values().iterator().next();
        return l;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }

    public Set<ResourceKey<Level>> levelKeys() { return Collections.unmodifiableSet(levels.keySet()); }

    // ---- players, commands, data

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayerCount(); }

    public int getMaxPlayers() { return playerList.getMaxPlayers(); }

    public Commands getCommands() { return commands; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public GameRules getGameRules() { return overworld().getGameRules(); }

    public void setRecipeManager(RecipeManager recipeManager) { this.recipeManager = recipeManager; }

    public RecipeManager getRecipeManager() {
        if (recipeManager == null) {
            try {
                recipeManager = RecipeManager.class.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No recipe manager was given to the server", e);
            }
        }
        return recipeManager;
    }

    public ResourceManager getResourceManager() { return resourceManager; }

    public void setResourceManager(ResourceManager manager) { this.resourceManager = manager; }

    public void addReloadListener(PreparableReloadListener listener) { reloadListeners.add(listener); }

    /** Reloads the data as the game does: tags, recipes, loot tables, damage types, every listener, the advancements. */
    public void reloadResources() {
        for (net.minecraft.core.Registry<?> registry : net.minecraft.core.registries.BuiltInRegistries.REGISTRY) loadTags(registry);
        getRecipeManager().replaceRecipes(RecipeManager.fromJson(resourceManager.listJson("recipe")));
        net.minecraft.world.level.storage.loot.LootTable.loadAll(resourceManager.listJson("loot_table"));
        net.minecraft.world.damagesource.DamageSources.loadAll(resourceManager.listJson("damage_type"),
                resourceManager.listJson("tags/damage_type"));
        for (PreparableReloadListener l : reloadListeners) l.reloadNow(resourceManager);
        advancements.load(resourceManager);
    }

    private <T> void loadTags(net.minecraft.core.Registry<T> registry) {
        String folder = "tags/" + registry.key().identifier().getPath();
        // The game's own pack comes first; the other packs' files of the same tag add to it unless they replace it.
        Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> files =
                new LinkedHashMap<>(net.minecraft.server.packs.VanillaPackResources.tags(folder));
        resourceManager.listJson(folder).forEach((id, json) -> files.merge(id, json, (base, added) -> {
            if (added.getAsJsonObject().has("replace") && added.getAsJsonObject().get("replace").getAsBoolean()) return added;
            com.google.gson.JsonObject merged = added.getAsJsonObject().deepCopy();
            com.google.gson.JsonArray values = base.getAsJsonObject().getAsJsonArray("values").deepCopy();
            values.addAll(added.getAsJsonObject().getAsJsonArray("values"));
            merged.add("values", values);
            return merged;
        }));
        bindTags(registry, files);
    }

    /** Binds a registry's tags from its tag files (data/<ns>/tags/<registry>/*.json; "#id" names another tag; replace=false adds). */
    public static <T> void bindTags(net.minecraft.core.Registry<T> registry,
            Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> files) {
        Map<net.minecraft.resources.Identifier, Set<net.minecraft.resources.Identifier>> members = new LinkedHashMap<>();
        for (net.minecraft.resources.Identifier id : files.keySet()) tagMembers(id, files, members, new java.util.HashSet<>());
        members.forEach((id, ids) -> {
            net.minecraft.tags.TagKey<T> key = net.minecraft.tags.TagKey.create(registry.key(), id);
            Set<net.minecraft.resources.Identifier> all = new java.util.LinkedHashSet<>();
            com.google.gson.JsonObject json = files.get(id).getAsJsonObject();
            if (!(json.has("replace") && json.get("replace").getAsBoolean())) {
                for (net.minecraft.core.Holder<T> h : registry.getTagOrEmpty(key)) h.unwrapKey().ifPresent(k -> all.add(k.identifier()));
            }
            all.addAll(ids);
            registry.bindTag(key, all);
        });
    }

    /** The element ids a tag file lists, nested tags flattened. */
    static Set<net.minecraft.resources.Identifier> tagMembers(net.minecraft.resources.Identifier id,
            Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> files,
            Map<net.minecraft.resources.Identifier, Set<net.minecraft.resources.Identifier>> done,
            Set<net.minecraft.resources.Identifier> visiting) {
        Set<net.minecraft.resources.Identifier> known = done.get(id);
        if (known != null) return known;
        Set<net.minecraft.resources.Identifier> out = new java.util.LinkedHashSet<>();
        com.google.gson.JsonElement file = files.get(id);
        if (file == null || !visiting.add(id)) return out;
        for (com.google.gson.JsonElement value : file.getAsJsonObject().getAsJsonArray("values")) {
            String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (entry.startsWith("#")) out.addAll(tagMembers(net.minecraft.resources.Identifier.parse(entry.substring(1)), files, done, visiting));
            else out.add(net.minecraft.resources.Identifier.parse(entry));
        }
        done.put(id, out);
        return out;
    }

    // ---- commands from the server itself

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, level, 4, "Server", Component.literal("Server"), this, null);
    }

    /** Where the console's replies go (default System.out). */
    public void setConsole(Consumer<String> console) { this.console = console; }

    @Override
    public void sendSystemMessage(Component message) { console.accept(message.getString()); }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return false; }

    // ---- tick loop

    public void addTickHook(Consumer<MinecraftServer> hook) { tickHooks.add(hook); }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void executeIfPossible(Runnable task) { execute(task); }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /** One game tick: runs queued tasks, the tick hooks, and the players' tick criteria. */
    public void tickServer() {
        serverThread = Thread.currentThread();
        tickCount++;
        runAllTasks();
        for (Consumer<MinecraftServer> hook : List.copyOf(tickHooks)) hook.accept(this);
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) {
            CriteriaTriggers.TICK.trigger(p);
            // Inventory criteria are checked against what the player holds, once a second.
            if (tickCount % 20 == 0) CriteriaTriggers.INVENTORY_CHANGED.trigger(p, inventoryOf(p));
        }
        runAllTasks();
    }

    private static List<ItemStack> inventoryOf(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (!s.isEmpty()) stacks.add(s);
        }
        return stacks;
    }

    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    public boolean isStopped() { return stopped; }

    public void halt(boolean waitForShutdown) { running = false; }

    /** Run as the server starts stopping, before its players are disconnected (the loader's stopping event). */
    public void addStopHook(Consumer<MinecraftServer> hook) { stopHooks.add(hook); }

    /** Stops: the stop hooks run, then every player is disconnected (each leaving as a player logs out). */
    public void stopServer() {
        if (stopped) return;
        running = false;
        for (Consumer<MinecraftServer> hook : List.copyOf(stopHooks)) hook.accept(this);
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) playerList.remove(p);
        stopped = true;
    }

    public boolean isDedicatedServer() { return true; }

    public boolean isSingleplayer() { return false; }

    // ---- weather

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
        ServerLevel level = overworld();
        if (level == null) return;
        try {
            level.getClass().getMethod("setWeatherParameters", int.class, int.class, boolean.class, boolean.class)
                    .invoke(level, clearTime, weatherTime, raining, thundering);
        } catch (ReflectiveOperationException ignored) {
            // the level keeps its own weather
        }
    }

    public int getClearWeatherTime() { return clearWeatherTime; }

    public int getRainTime() { return rainTime; }

    public boolean isRaining() { return raining; }

    public boolean isThundering() { return thundering; }
}
