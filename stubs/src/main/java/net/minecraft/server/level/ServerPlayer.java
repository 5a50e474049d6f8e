// Stand-in for Minecraft's ServerPlayer: game mode, permission level, and the chat lines and sounds that
// reach it, kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public String gameMode = "survival";
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level) {
        super(level);
        BlockPos spawn = level.getSharedSpawnPos();
        setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
    }

    @Override
    public boolean isCreative() {
        return gameMode.equals("creative");
    }

    @Override
    public boolean isSpectator() {
        return gameMode.equals("spectator");
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[chat] " + message);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[player sound] " + sound);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }

    // Dies, tells the neutral mobs within 32 blocks, and respawns at the level's spawn.
    public void die() {
        ServerLevel level = (ServerLevel) level();
        setHealth(0);
        for (Entity entity : level.getAllEntities()) {
            // A 32-block radius with no game rule checked; Minecraft asks forgiveDeadPlayers first
            // and searches a box 32 blocks out sideways and 10 vertically.
            if (entity instanceof NeutralMob mob && entity.distanceToSqr(this) <= 32 * 32) {
                mob.playerDied(level, this);
            }
        }
        // Minecraft respawns later, through a new player object.
        BlockPos spawn = level.getSharedSpawnPos();
        setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        setHealth(getMaxHealth());
    }

    @Override
    public String toString() {
        return "player (" + gameMode + ") at " + position();
    }
}
