// Example host: does the part of Minecraft and its loader that starts the mod, on the stand-ins of stubs/.
package example;

import com.garterix.fabric.FabricGameTests;
import com.garterix.fabric.GarteRixFabric;
import com.garterix.fabric.client.GarteRixFabricClient;
import com.garterix.neoforge.GarteRixNeoForge;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Starts the mod as its loader would (NeoForge by default, Fabric with the argument {@code fabric}),
 * then a server with its levels and one operator player, and runs each line of standard input as a
 * command of that player, printing what comes back, as a server console does. Host commands:
 * {@code /test} runs the mod's game tests, {@code /tick step N} advances the server N ticks,
 * {@code /dimension ID} moves the player to the ground of the level with that id, as a portal does.
 */
public final class ExampleHost {
    private final boolean fabric;
    private final List<Consumer<String>> out = new ArrayList<>();
    private final Map<String, GameTestEntry> gameTests = new LinkedHashMap<>();
    private MinecraftServer server;
    private ServerPlayer player;

    private ExampleHost(boolean fabric) {
        this.fabric = fabric;
    }

    public static void main(String[] args) throws InterruptedException {
        // Like a loader, the host runs the game and the mod with their mixins applied.
        if (MixinHost.enter(ExampleHost.class, args)) return;
        boolean fabric = args.length > 0 && args[0].equals("fabric");
        long seed = args.length > (fabric ? 1 : 0) ? Long.parseLong(args[fabric ? 1 : 0]) : 12345L;
        long[] lastOutput = {System.currentTimeMillis()};
        ExampleHost host = start(fabric, seed, line -> {
            System.out.println(line);
            lastOutput[0] = System.currentTimeMillis();
        });
        // Lines are read on their own thread; between them the server thread runs the tasks handed
        // to it (answers of commands that work in the background), as a server does between ticks.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.err.println(e);
            }
            lines.add(END);
        }, "console");
        reader.setDaemon(true);
        reader.start();
        System.out.print("> ");
        for (String line; !(line = poll(lines, host)).equals(END); System.out.print("> ")) {
            if (!line.isBlank()) host.run(line.trim());
        }
        // At the end of the input, answers still being worked out are waited for a little.
        while (System.currentTimeMillis() - lastOutput[0] < 5000) {
            host.server.runAllTasks();
            Thread.sleep(50);
        }
        host.server.stopServer();
    }

    private static final String END = "\u0000end";

    private static String poll(BlockingQueue<String> lines, ExampleHost host) throws InterruptedException {
        String line;
        while ((line = lines.poll(50, TimeUnit.MILLISECONDS)) == null) host.server.runAllTasks();
        return line;
    }

    /** Boots the chosen loader's start and the server; {@code output} receives every line sent back. */
    public static ExampleHost start(boolean fabric, long seed, Consumer<String> output) {
        ExampleHost host = new ExampleHost(fabric);
        host.out.add(output);
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultInstance();
        if (fabric) host.loadFabric(); else host.loadNeoForge();
        ClientStart.createRenderers();
        host.startServer(seed);
        ClientStart.runJei(fabric);
        return host;
    }

    /** The NeoForge start alone, without a server (the data run's start); returns the mod bus. */
    static IEventBus loadNeoForgeOnly() {
        return new ExampleHost(false).loadNeoForge();
    }

    private IEventBus loadNeoForge() {
        FMLEnvironment.setDist(Dist.CLIENT);
        // A host that offers /test runs with game tests enabled, as a game-test server does.
        System.setProperty("neoforge.enableGameTest", "true");
        ModContainer container = new ModContainer("brutally_realistic");
        var modBus = container.getEventBus();
        new GarteRixNeoForge(modBus, container);
        for (Class<?> type : modClasses("com/garterix/neoforge")) {
            if (type.isAnnotationPresent(EventBusSubscriber.class)) EventBusSubscriber.Registrar.register(type, modBus);
        }
        RegisterEvent.postAll(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        container.loadConfigs(FabricLoader.getInstance().getConfigDir());
        RegisterGameTestsEvent tests = new RegisterGameTestsEvent();
        modBus.post(tests);
        tests.getTests().forEach((id, test) ->
                gameTests.put(id.getPath(), new GameTestEntry(BuiltInRegistries.TEST_FUNCTION.getValue(test.function().identifier()),
                        test.info().structure().toString(), test.maxTicks())));
        RegisterMenuScreensEvent screens = new RegisterMenuScreensEvent();
        modBus.post(screens);
        screens.getScreens().forEach(ExampleHost::registerScreen);
        modBus.post(new RegisterGuiLayersEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getEntityRenderers().forEach(ExampleHost::registerRenderer);
        renderers.getBlockEntityRenderers().forEach(ClientStart::registerBlockEntityRenderer);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new RegisterColorHandlersEvent.BlockTintSources());
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
        return modBus;
    }

    private void loadFabric() {
        FabricLoader.getInstance().setEnvironmentType(EnvType.CLIENT);
        FabricLoader.getInstance().addMod("brutally_realistic");
        new GarteRixFabric().onInitialize();
        new GarteRixFabricClient().onInitializeClient();
        FabricGameTests suite = new FabricGameTests();
        for (Method method : FabricGameTests.class.getDeclaredMethods()) {
            GameTest annotation = method.getAnnotation(GameTest.class);
            if (annotation != null) {
                gameTests.put(method.getName(), new GameTestEntry(helper -> invoke(method, suite, helper),
                        annotation.structure(), annotation.maxTicks()));
            }
        }
    }

    private void startServer(long seed) {
        server = new MinecraftServer();
        server.setConsole(this::print);
        // The world is created with the mod's world type, as a player picks it when creating the world.
        ServerLevel level = WorldCreation.overworld(server, seed, fabric);
        server.addLevel(level);
        server.addLevel(WorldCreation.nether(server, seed));
        ServerLifecycleHooks.setCurrentServer(server);
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"),
                ClientInformation.createDefault());
        player.setPermissionLevel(4);
        player.snapTo(level.getSharedSpawnPos(), 0.0F, 0.0F);
        player.setMessageSink(message -> print(message.getString()));
        if (fabric) {
            ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
            CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, null);
            ResourceLoader.get(PackType.SERVER_DATA).getReloaders().values().forEach(server::addReloadListener);
            server.reloadResources();
            server.addTickHook(s -> {
                for (ServerLevel l : s.getAllLevels()) l.tick(() -> true);
                for (ServerLevel l : s.getAllLevels()) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(l);
                s.tickConnections();
                ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s);
            });
            server.getPlayerList().addJoinHook(ClientStart::syncRecipesFabric);
            server.getPlayerList().addJoinHook(p -> ServerPlayerEvents.JOIN.invoker().onJoin(p));
            // A player's click on a block asks the loader's use-block callback first; anything but PASS ends the click.
            ServerPlayerGameMode.USE_CHECK = (p, world, stack, hand, hit) -> {
                InteractionResult r = UseBlockCallback.EVENT
                        .invoker().interact(p, world, hand, hit);
                return r == InteractionResult.PASS ? null : r;
            };
            // Fabric's break callback runs where a player breaks a block.
            ServerPlayerGameMode.BREAK_CHECK = (p, pos, state) ->
                    PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(p.level(), p, pos, state, p.level().getBlockEntity(pos));
            LoaderEvents.fabric(server);
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        } else {
            AddServerReloadListenersEvent reload = new AddServerReloadListenersEvent();
            NeoForge.EVENT_BUS.post(reload);
            reload.getListeners().values().forEach(server::addReloadListener);
            server.reloadResources();
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
            server.addTickHook(s -> {
                for (ServerLevel l : s.getAllLevels()) l.tick(() -> true);
                for (ServerLevel l : s.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, l));
                s.tickConnections();
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, s));
            });
            server.getPlayerList().addJoinHook(ClientStart::syncRecipesNeoForge);
            server.getPlayerList().addJoinHook(p -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p)));
            CropBlock.growthCheck = (l, pos, state) -> switch (NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(l, pos, state)).getResult()) {
                case GROW -> true;
                case DO_NOT_GROW -> false;
                case DEFAULT -> null;
            };
            // A player's click on a block posts the right-click event first; a cancelled event ends the click.
            ServerPlayerGameMode.USE_CHECK = (p, world, stack, hand, hit) -> {
                var click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, hit.getBlockPos(), hit));
                return click.isCanceled() ? click.getCancellationResult() : null;
            };
            // NeoForge's break and place events are posted where a player breaks or places a block.
            ServerPlayerGameMode.BREAK_CHECK = (p, pos, state) ->
                    !NeoForge.EVENT_BUS.post(new BreakBlockEvent(p.level(), pos, state, p)).isCanceled();
            BlockItem.PLACE_CHECK = (on, pos, placed, against, entity) ->
                    !NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(on, pos, placed, against, entity)).isCanceled();
            LoaderEvents.neoForge(server);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        }
        // The player joins through a connection the server's network accepted, so the server ticks it.
        Connection link = new Connection(PacketFlow.SERVERBOUND);
        server.getConnections().add(link);
        server.getPlayerList().placeNewPlayer(link, player, null);
    }

    /** Runs one console line as the player; host commands first. */
    public void run(String line) {
        player = LoaderEvents.respawnIfDead(player);
        String command = line.startsWith("/") ? line.substring(1) : line;
        String[] words = command.split(" +");
        if (words[0].equals("test")) {
            runGameTests(words.length > 1 ? words[1] : null);
        } else if (words.length == 3 && words[0].equals("tick") && words[1].equals("step")) {
            int ticks = Integer.parseInt(words[2]);
            for (int i = 0; i < ticks; i++) server.tickServer();
            print("Stepped " + ticks + " tick(s)");
        } else if (words[0].equals("dimension")) {
            // As a portal does: the player goes to the other level's ground at the same x, z.
            String name = command.substring(9).trim();
            Identifier id = Identifier.tryParse(name);
            ServerLevel level = id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (level == null) {
                print("Unknown level " + name);
            } else {
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, player.getBlockX(), player.getBlockZ());
                player.teleportTo(level, player.getX(), y, player.getZ(), Set.of(), player.getYRot(), player.getXRot(), true);
                print("Went to " + id + " at " + player.blockPosition().toShortString());
            }
        } else {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            server.runAllTasks();
        }
    }

    /** A registered game test: its function, the structure it runs in and its time limit in ticks. */
    private record GameTestEntry(Consumer<GameTestHelper> function, String structure, int maxTicks) {}

    /** The mod's game-test structure: a 25 by 25 floor of grass at the test's origin, open air above. */
    private static final String PLATFORM = "brutally_realistic:gametest/platform";
    private static final int PLATFORM_SIZE = 25;
    /** Height of a test's area above its floor; structures here are open air above the floor. */
    private static final int TEST_HEIGHT = 16;

    private void runGameTests(String only) {
        int passed = 0;
        int failed = 0;
        int x = 0;
        for (var entry : gameTests.entrySet()) {
            if (only != null && !entry.getKey().equals(only)) continue;
            GameTestEntry test = entry.getValue();
            BlockPos origin = new BlockPos(x, 64, 1000);
            x += 32;
            int size = placeStructure(server.overworld(), test.structure(), origin);
            GameTestHelper helper = new GameTestHelper(server.overworld(), origin, size, TEST_HEIGHT, size, test.maxTicks());
            helper.start(test.function());
            while (!helper.isDone()) {
                server.tickServer();
                helper.tick();
            }
            if (helper.hasSucceeded()) passed++; else failed++;
            print((helper.hasSucceeded() ? "PASS " : "FAIL ") + entry.getKey()
                    + (helper.hasSucceeded() ? "" : ": " + helper.getError()));
        }
        print(passed + " passed, " + failed + " failed");
    }

    /**
     * Places a test's structure at its origin, as a game-test runner does before the test starts: the area
     * (and a few blocks below it) is cleared of blocks and non-player entities, then the structure is built.
     * The platform is a grass floor at y 0; other structures are empty. Returns the area's width.
     */
    private static int placeStructure(ServerLevel level, String structure, BlockPos origin) {
        int size = structure.equals(PLATFORM) ? PLATFORM_SIZE : TEST_HEIGHT;
        int quiet = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-1, -8, -1), origin.offset(size, TEST_HEIGHT, size))) {
            if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), quiet);
        }
        AABB area = new AABB(origin.getX() - 1, origin.getY() - 8, origin.getZ() - 1,
                origin.getX() + size + 1, origin.getY() + TEST_HEIGHT + 1, origin.getZ() + size + 1);
        level.getEntities((Entity) null, area, e -> !(e instanceof Player)).forEach(Entity::discard);
        if (structure.equals(PLATFORM)) {
            for (int dx = 0; dx < size; dx++) {
                for (int dz = 0; dz < size; dz++) {
                    level.setBlock(origin.offset(dx, 0, dz), Blocks.GRASS_BLOCK.defaultBlockState(), quiet);
                }
            }
        }
        return size;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerRenderer(EntityType<?> type, EntityRendererProvider<?> provider) {
        EntityRenderers.register((EntityType) type, (EntityRendererProvider) provider);
    }

    /** The game keeps each registered screen, to open it when a menu of that type opens. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerScreen(MenuType<?> type, MenuScreens.ScreenConstructor<?, ?> constructor) {
        MenuScreens.register((MenuType) type, (MenuScreens.ScreenConstructor) constructor);
    }

    private void print(String text) {
        out.forEach(o -> o.accept(text));
    }

    private static void invoke(Method method, Object target, GameTestHelper helper) {
        try {
            method.invoke(target, helper);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The mod's classes under a folder, found as a loader scans the mod for annotated classes. */
    private static List<Class<?>> modClasses(String folder) {
        try {
            Path root = Path.of(GarteRixNeoForge.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root.resolve(folder))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), "/");
                    if (name.endsWith(".class")) {
                        classes.add(Class.forName(name.replace('/', '.').replace(".class", ""), false,
                                ExampleHost.class.getClassLoader()));
                    }
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
