/*
 * Plays the cues that announce a portal surge at a given center: particle bursts, two world
 * sounds, then chat lines and a raid horn for players nearby. playSurgeIntro runs these three
 * steps in that order. It only shows effects; it spawns nothing. Message text comes from ModConfig
 * when the surge plays.
 */
package ic.strandedsoldiers.portal;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.versioned.VersionedLevelRandom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;

public final class PortalSurgeEvent {
    private PortalSurgeEvent() {
    }

    public static void playSurgeIntro(ServerLevel world, BlockPos portalCenter) {
        spawnSurgeParticles(world, portalCenter);
        playSurgeSounds(world, portalCenter);
        notifyPlayersOfSurge(world, portalCenter);
    }

    private static void spawnSurgeParticles(ServerLevel world, BlockPos center) {
        // The +0.5 offsets center each burst on the block; for example, 300 portal particles
        // spread up to 3 blocks on each axis around a point 2.5 above the center.
        world.sendParticles(ParticleTypes.PORTAL, center.getX() + 0.5, center.getY() + 2.5, center.getZ() + 0.5,
                300, 3.0, 3.0, 3.0, 1.0);
        world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5,
                100, 2.0, 1.5, 2.0, 0.2);
        world.sendParticles(ParticleTypes.LAVA, center.getX() + 0.5, center.getY() + 2, center.getZ() + 0.5,
                30, 1.5, 1.0, 1.5, 0.1);
    }

    private static void playSurgeSounds(ServerLevel world, BlockPos center) {
        // A null player sends the sound to every player in range, with no one excluded.
        world.playSound(null, center, SoundEvents.PORTAL_TRIGGER, SoundSource.HOSTILE, 3.0F, 0.5F);
        world.playSound(null, center, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.0F, 1.5F);
    }

    private static void notifyPlayersOfSurge(ServerLevel world, BlockPos center) {
        ModConfig config = StrandedSoldiersMod.CONFIG;
        // new AABB(center) is the one-block box, and inflate(48) widens every side by 48; a center
        // at x=100 gives x from 52 to 149.
        AABB box = new AABB(center).inflate(48.0D);
        // Only players in this level are checked, so players in other dimensions get no message.
        List<ServerPlayer> nearby = world.players().stream()
                .filter(player -> box.contains(player.position()))
                .toList();

        Component surgeMessage = Component.literal(config.surgeActivationMessage)
                .withStyle(s -> s.withColor(0x8B0000).withBold(true));

        // The secondary line is picked once per surge, so every nearby player sees the same one.
        String secondaryText = pickSurgeSecondary(world, config);
        Component secondaryMessage = secondaryText != null
                ? Component.literal(secondaryText).withStyle(s -> s.withColor(0x8B0000).withBold(true))
                : null;

        for (ServerPlayer player : nearby) {
            player.sendSystemMessage(surgeMessage);
            if (secondaryMessage != null) {
                player.sendSystemMessage(secondaryMessage);
            }
            // playNotifySound plays only for this player, unlike the world sounds above.
            player.playNotifySound(SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 1.0F, 0.8F);
        }
    }

    private static String pickSurgeSecondary(ServerLevel world, ModConfig config) {
        List<String> pool = config.surgeSecondaryMessages;
        if (pool == null || pool.isEmpty()) {
            return null;
        }
        // nextInt(size) returns 0 to size-1; with three messages, indexes 0, 1 and 2 are equally
        // likely.
        return pool.get(VersionedLevelRandom.random(world).nextInt(pool.size()));
    }
}
