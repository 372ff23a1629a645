// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written from the mod's callers.
package net.minecraft.server.level;

import java.util.Set;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.util.Unit;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player implements CommandSource {
    /** Where system messages go; the host may replace it to read what the mod tells players. */
    public static Consumer<Component> systemMessageSink = c -> System.out.println(c.getString());
    /** Where overlay (action bar) messages go; defaults to the system sink. */
    public static Consumer<Component> overlayMessageSink = c -> systemMessageSink.accept(c);

    /** Where the player comes back after death. */
    public record RespawnConfig(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, BlockPos pos, float angle, boolean forced) { }
    private RespawnConfig respawnConfig;

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private final ClientInformation clientInformation;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private Consumer<Component> messageSink;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, profile);
        this.server = server;
        this.clientInformation = info;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }
    public ServerLevel serverLevel() { return level(); }
    @Override
    public MinecraftServer getServer() { return server; }
    public ClientInformation clientInformation() { return clientInformation; }

    // messages
    /** Per-player sink; null means the static {@link #systemMessageSink}. */
    public void setMessageSink(Consumer<Component> sink) { this.messageSink = sink; }
    @Override
    public void sendSystemMessage(Component message) { (messageSink != null ? messageSink : systemMessageSink).accept(message); }
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) sendOverlayMessage(message); else sendSystemMessage(message);
    }
    @Override
    public void sendOverlayMessage(Component message) {
        if (messageSink != null) messageSink.accept(message); else overlayMessageSink.accept(message);
    }

    // game mode and permissions
    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean setGameMode(GameType mode) { return gameMode.changeGameModeForPlayer(mode); }
    private GameType abilitiesMode;
    /** The abilities follow the game mode: they are reset whenever the mode changed since the last look. */
    @Override
    public net.minecraft.world.entity.player.Abilities getAbilities() {
        net.minecraft.world.entity.player.Abilities a = super.getAbilities();
        GameType m = gameMode == null ? null : gameMode.getGameModeForPlayer();
        if (m != null && m != abilitiesMode) {
            abilitiesMode = m;
            a.instabuild = m == GameType.CREATIVE;
            a.mayfly = m == GameType.CREATIVE || m == GameType.SPECTATOR;
            a.invulnerable = a.mayfly;
            a.mayBuild = m != GameType.ADVENTURE && m != GameType.SPECTATOR;
            if (!a.mayfly) a.flying = false;
            if (m == GameType.SPECTATOR) a.flying = true;
        }
        return a;
    }
    public int getPermissionLevel() { return permissionLevel; }

    /** The source of the commands this player runs: what they send comes back to this player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new net.minecraft.world.phys.Vec2(getXRot(), getYRot()), serverLevel(),
                permissionLevel, getName().getString(), getDisplayName(), server, this);
    }

    /**
     * Always true here, unlike Minecraft, where a player accepts success messages only while the
     * sendCommandFeedback game rule is on.
     */
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public boolean isOp() { return permissionLevel >= 2; }

    // menus
    private int containerCounter;

    /** Opens the provider's menu as this player's open container (closing the one open before); returns its id. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    /** Each tick a menu that is no longer valid for this player (its block gone, or out of reach) is closed. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    /** Closes the open menu: it is told it was removed (handing back what it held), and the inventory menu is open again. */
    @Override
    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public PlayerAdvancements getAdvancements() { return server.getPlayerList().getPlayerAdvancements(this); }
    public ServerStatsCounter getStats() { return stats; }
    public void doTick() { tick(); }
    /**
     * Does nothing here; in Minecraft it records the time of the player's last action, which the
     * idle timeout counts from.
     */
    public void resetLastActionTime() { }
    public void resetFallDistance() { fallDistance = 0; }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        ServerLevel origin = level();
        if (level != origin) { origin.removeEntity(this); setLevel(level); level.addNewPlayer(this); }
        snapTo(x, y, z, yRot, xRot);
        // Once placed in another level, the loader hears the player changed dimension.
        if (level != origin) for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.changedDimension(this, origin, level);
        return true;
    }

    public Either<Player.BedSleepingProblem, Unit> startSleepInBed(AbstractBedBlock bed, BlockState state, BedRule rule, BlockPos pos) {
        // The bed rule gives the game's own verdict; the loader's listeners may overrule it.
        Player.BedSleepingProblem problem = rule.canSleep(level()) ? null : rule.asProblem();
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) problem = h.canSleep(this, pos, problem);
        if (problem != null) return Either.left(problem);
        startSleeping(pos);
        setRespawnPosition(new RespawnConfig(level().dimension(), pos, getYRot(), false), true);
        return Either.right(Unit.INSTANCE);
    }
    /**
     * Takes over from the player it replaces on respawn: what the game keeps (everything when alive; the
     * inventory and experience after a death only with keepInventory), the loaders' attachments (all when
     * alive, those copied on death after one), where it respawns, its permissions and where its messages go.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || level().getGameRules().get(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY)) {
            for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, that.getInventory().getItem(i));
            experienceLevel = that.experienceLevel; totalExperience = that.totalExperience; experienceProgress = that.experienceProgress;
        }
        if (keepEverything) {
            setHealth(that.getHealth());
            getFoodData().setFoodLevel(that.getFoodData().getFoodLevel());
            getFoodData().setSaturation(that.getFoodData().getSaturationLevel());
        }
        net.neoforged.neoforge.attachment.IAttachmentHolder.copyAttachments(that, this, !keepEverything);
        net.fabricmc.fabric.api.attachment.v1.AttachmentTarget.copyAttachments(that, this, !keepEverything);
        respawnConfig = that.respawnConfig;
        permissionLevel = that.permissionLevel;
        messageSink = that.messageSink;
        gameMode.changeGameModeForPlayer(that.gameMode.getGameModeForPlayer());
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.clone(that, this, !keepEverything);
    }
    public RespawnConfig getRespawnConfig() { return respawnConfig; }
    /**
     * sendMessage is ignored here; Minecraft tells the player the spawn point was set when it is
     * true and the point changed.
     */
    public void setRespawnPosition(RespawnConfig config, boolean sendMessage) { respawnConfig = config; }
}
