// Stand-in for Minecraft's MinecraftServer: one overworld, the command dispatcher, ticks and stop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        overworld = new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data"));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.DEDICATED);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Returns only the overworld, where Minecraft also has the Nether and the End, so loops
        // over the levels see just one.
        return List.of(overworld);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        overworld.setWeatherParameters(clearTime, weatherTime, raining, thundering);
    }

    public void tickServer() {
        tickCount++;
        // Fires only END_SERVER_TICK, where Fabric also fires START_SERVER_TICK before the tick.
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stopServer() throws IOException {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        overworld.getDataStorage().save();
        System.out.println("[server] stopped, saved data");
    }
}
