// Stand-in for Minecraft's CommandSourceStack: a command run by a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Returns the stored player even when it is null, where Minecraft throws a
     * CommandSyntaxException when no player runs the command.
     */
    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public MinecraftServer getServer() {
        return ((ServerLevel) player.level()).getServer();
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message.withStyle(style -> style.withColor(0xFF5555)));
    }
}
