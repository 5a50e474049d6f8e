/*
 * Static rules for what a mob carrying the defender tag may target. Mobs without the tag, and null
 * targets, are not restricted. Players must be alive, not removed, and in neither creative nor
 * spectator mode. Any other entity is decided by the faction check. assignTarget uses the Zoglin's
 * own setter for Zoglins and setTarget for every other mob.
 */
package ic.strandedsoldiers.entity;

import ic.strandedsoldiers.integration.CivilWarCompat;
import ic.strandedsoldiers.versioned.VersionedEntityTags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.player.Player;

public final class DefenderCombatRules {
    private DefenderCombatRules() {
    }

    public static boolean isDefender(Mob mob) {
        return VersionedEntityTags.hasTag(mob, DefenderFactory.DEFENDER_TAG);
    }

    /**
     * Accepts null, so the result of a nearest-player lookup can be passed in directly.
     */
    public static boolean isValidPlayerTarget(Player player) {
        return player != null
                && player.isAlive()
                && !player.isRemoved()
                && !player.isCreative()
                && !player.isSpectator();
    }

    public static boolean canAttackTarget(Mob defender, LivingEntity target) {
        if (!isDefender(defender)) {
            return true;
        }
        if (target == null) {
            return true;
        }
        if (target instanceof Player player) {
            return isValidPlayerTarget(player);
        }
        return CivilWarCompat.isFactionTarget(defender, target);
    }

    public static boolean shouldBlockTarget(Mob defender, LivingEntity target) {
        // True only for a non-null target that the rules reject, so clearing a target with null is
        // never blocked.
        return target != null && !canAttackTarget(defender, target);
    }

    public static void assignTarget(Mob mob, LivingEntity target) {
        if (mob instanceof Zoglin zoglin) {
            zoglin.setAttackTarget(target);
        } else {
            mob.setTarget(target);
        }
    }
}
