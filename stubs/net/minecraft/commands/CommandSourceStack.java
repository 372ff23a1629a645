// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, written from the mod's callers.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Who runs a command: server, level, position, rotation, entity, permission level; replies go to a CommandSource. */
public class CommandSourceStack implements SharedSuggestionProvider {
    /** Where console replies go when the source is the server itself; the host may replace it. Default System.out. */
    public static Consumer<String> CONSOLE = System.out::println;

    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
    private static final SimpleCommandExceptionType NOT_ENTITY =
            new SimpleCommandExceptionType(Component.literal("An entity is required to run this command here"));

    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
            Component displayName, MinecraftServer server) {
        this(source, position, rotation, level, permissionLevel, displayName.getString(), displayName, server, null, false);
    }

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this(source, position, rotation, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, @Nullable Entity entity, boolean silent) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    private CommandSourceStack copy(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, @Nullable Entity entity, boolean silent) {
        return new CommandSourceStack(source, position, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withSource(CommandSource s) { return copy(s, position, rotation, level, permissionLevel, textName, displayName, entity, silent); }
    public CommandSourceStack withEntity(Entity e) {
        return copy(source, position, rotation, level, permissionLevel, e.getName().getString(), e.getDisplayName(), e, silent);
    }
    public CommandSourceStack withPosition(Vec3 p) { return copy(source, p, rotation, level, permissionLevel, textName, displayName, entity, silent); }
    public CommandSourceStack withRotation(Vec2 r) { return copy(source, position, r, level, permissionLevel, textName, displayName, entity, silent); }
    public CommandSourceStack withLevel(ServerLevel l) { return copy(source, position, rotation, l, permissionLevel, textName, displayName, entity, silent); }
    public CommandSourceStack withPermission(int p) { return copy(source, position, rotation, level, p, textName, displayName, entity, silent); }
    public CommandSourceStack withMaximumPermission(int p) { return p > permissionLevel ? withPermission(p) : this; }
    public CommandSourceStack withSuppressedOutput() { return copy(source, position, rotation, level, permissionLevel, textName, displayName, entity, true); }

    public int permissions() { return permissionLevel; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return position; }
    public Vec2 getRotation() { return rotation; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public String getTextName() { return textName; }
    public Component getDisplayName() { return displayName; }
    @Nullable public Entity getEntity() { return entity; }
    public boolean isSilent() { return silent; }
    public CommandSource source() { return source; }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw NOT_PLAYER.create();
    }

    public boolean isPlayer() { return entity instanceof ServerPlayer; }

    /**
     * broadcastToAdmins is ignored, so only the source gets the message, unlike Minecraft, which
     * also relays it to operators when the flag is set and the source informs admins.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (silent) return;
        if (source.acceptsSuccess()) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (silent) return;
        if (source.acceptsFailure()) source.sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        if (silent) return;
        source.sendSystemMessage(message);
    }

    @Override
    public java.util.Collection<String> getOnlinePlayerNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) names.add(p.getScoreboardName());
        return names;
    }
}
