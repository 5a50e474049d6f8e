/*
 * Makes defender mobs attack a player, stop attacking, and decide when their targeting needs
 * resetting. Zombified piglins get a persistent anger target and end time in addition to a combat
 * target. Zoglins receive their target through setAttackTarget, and other mobs through setTarget.
 * Dead, removed, creative or spectating players, and null, are never engaged.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;

public final class VersionedDefenderAi {
	private VersionedDefenderAi() {
	}

	public static void angerAt(ServerLevel world, Mob mob, Player player) {
		if (!isEngageablePlayer(player)) {
			return;
		}

		if (mob instanceof ZombifiedPiglin piglin) {
			piglin.setPersistentAngerTarget(EntityReference.of(player.getUUID()));
			// Adding Integer.MAX_VALUE ticks puts the end time about 3.4 years of play ahead at 20
			// ticks per second, so the anger does not run out during normal play.
			piglin.setPersistentAngerEndTime(world.getGameTime() + Integer.MAX_VALUE);
		}

		assignCombatTarget(mob, player);
	}

	public static void clearAnger(Mob mob) {
		assignCombatTarget(mob, null);

		if (mob instanceof ZombifiedPiglin piglin) {
			piglin.setPersistentAngerTarget(null);
			piglin.setPersistentAngerEndTime(0L);
		}
	}

	/**
	 * For a zombified piglin this returns true when its target is not an engageable player, is a
	 * different player than candidate, or is no longer the subject of its anger. For other mobs it
	 * returns true only when the target is not an engageable player. It returns false whenever
	 * candidate itself cannot be engaged.
	 */
	public static boolean needsEngagementRefresh(ServerLevel world, Mob mob, Player candidate) {
		if (!isEngageablePlayer(candidate)) {
			return false;
		}

		if (mob instanceof ZombifiedPiglin piglin) {
			LivingEntity target = mob.getTarget();
			if (target instanceof Player targetPlayer && isEngageablePlayer(targetPlayer)) {
				return targetPlayer != candidate || !piglin.isAngryAt(targetPlayer, world);
			}
			return true;
		}

		LivingEntity target = mob.getTarget();
		return !(target instanceof Player targetPlayer && isEngageablePlayer(targetPlayer));
	}

	/**
	 * Acts only on zombified piglins. If the nearest engageable player within followRange is
	 * already both the anger subject and the target, nothing changes; otherwise anger is cleared
	 * and set on that player.
	 */
	public static void tickDefenderEngagement(ServerLevel world, Mob mob, double followRange) {
		if (mob instanceof ZombifiedPiglin piglin) {
			Player nearestPlayer = world.getNearestPlayer(mob, followRange);
			if (!isEngageablePlayer(nearestPlayer)) {
				return;
			}

			if (piglin.isAngryAt(nearestPlayer, world) && piglin.getTarget() == nearestPlayer) {
				return;
			}

			clearAnger(mob);
			angerAt(world, mob, nearestPlayer);
		}
	}

	private static boolean isEngageablePlayer(Player player) {
		return player != null
			&& player.isAlive()
			&& !player.isRemoved()
			&& !player.isCreative()
			&& !player.isSpectator();
	}

	private static void assignCombatTarget(Mob mob, LivingEntity target) {
		if (mob instanceof Zoglin zoglin) {
			zoglin.setAttackTarget(target);
			return;
		}

		mob.setTarget(target);
	}
}
