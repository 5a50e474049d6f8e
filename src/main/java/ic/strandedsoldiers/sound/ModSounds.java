package ic.strandedsoldiers.sound;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.versioned.VersionedSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Custom {@link SoundEvent}s for the Stranded Soldiers attacks.
 */
public final class ModSounds {

	/**
	 * Both events are registered when the class first loads, so calling init() is what forces them
	 * into the registry.
	 */
	public static final SoundEvent WAVE_START = VersionedSounds.register("wave.ss_wave_start");

	public static final SoundEvent WAVE_CONTINUE = VersionedSounds.register("wave.ss_wave_continue");

	private ModSounds() {
	}

	public static void init() {
		StrandedSoldiersMod.LOGGER.info("Registered Stranded Soldiers sounds");
	}

	/**
	 * Plays a sound only to players within {@code radius} of {@code center},
	 * skipping creative and spectator players.
	 */
	public static void playToNearbyPlayers(ServerLevel level, Vec3 center, double radius, SoundEvent sound, float volume, float pitch) {
		// Compares squared distances to avoid a square root per player; a radius of 16 gives r2 of
		// 256.
		double r2 = radius * radius;
		for (ServerPlayer player : level.players()) {
			if (player.isCreative() || player.isSpectator()) {
				continue;
			}
			if (player.position().distanceToSqr(center) <= r2) {
				// Sent only to this player, so players outside the radius hear nothing.
				player.playNotifySound(sound, SoundSource.HOSTILE, volume, pitch);
			}
		}
	}
}
