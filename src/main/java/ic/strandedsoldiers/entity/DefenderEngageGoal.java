/*
 * A TARGET-flag goal that keeps a defender angered at the nearest valid player within
 * acquireRadius. shouldMaintainEngagement activates it when the mob is on a server level, carries
 * the defender tag, and has a valid nearest player. That player must then either be strictly
 * nearer than the current valid player target, or the versioned AI must report that engagement
 * needs refreshing. tick repeats the same two tests. When either holds, it angers the mob at the
 * nearest player, and on a refresh it clears the old anger first.
 */
package ic.strandedsoldiers.entity;

import ic.strandedsoldiers.versioned.VersionedDefenderAi;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Handles the engagement path for portal defenders.
 * This layer explicitly "angers" defenders at valid players.
 */
public class DefenderEngageGoal extends Goal {
    private final Mob mob;
    private final double acquireRadius;

    public DefenderEngageGoal(Mob mob, double acquireRadius) {
        this.mob = mob;
        this.acquireRadius = acquireRadius;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    /**
     * The goal's tick runs on every game tick, so the mob switches to a nearer player without a
     * skipped tick.
     */
    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        return this.shouldMaintainEngagement();
    }

    @Override
    public boolean canContinueToUse() {
        return this.shouldMaintainEngagement();
    }

    @Override
    public void tick() {
        if (!(this.mob.level() instanceof ServerLevel world)) return;

        Player nearest = this.findNearestValidPlayer();
        if (nearest == null) {
            return;
        }

        LivingEntity currentTarget = this.mob.getTarget();
        // Example: current target 8 blocks away (squared 64), nearest player 5 blocks away
        // (squared 25), so it switches. At equal distances it keeps the current target because the
        // comparison is strict.
        boolean switchToNearerPlayer = currentTarget instanceof Player currentPlayer
                && DefenderCombatRules.isValidPlayerTarget(currentPlayer)
                && nearest != currentPlayer
                && this.mob.distanceToSqr(nearest) < this.mob.distanceToSqr(currentPlayer);
        boolean needsRefresh = VersionedDefenderAi.needsEngagementRefresh(world, this.mob, nearest);

        if (!needsRefresh && !switchToNearerPlayer) {
            return;
        }

        // Anger is cleared only on a refresh; a plain switch to a nearer player angers the mob
        // without clearing first.
        if (needsRefresh) {
            VersionedDefenderAi.clearAnger(this.mob);
        }

        VersionedDefenderAi.angerAt(world, this.mob, nearest);
    }

    private boolean shouldMaintainEngagement() {
        if (!(this.mob.level() instanceof ServerLevel world)) {
            return false;
        }
        if (!DefenderCombatRules.isDefender(this.mob)) {
            return false;
        }

        Player nearest = this.findNearestValidPlayer();
        if (nearest == null) {
            return false;
        }

        LivingEntity currentTarget = this.mob.getTarget();
        if (currentTarget instanceof Player currentPlayer
                && DefenderCombatRules.isValidPlayerTarget(currentPlayer)) {
            if (nearest != currentPlayer && this.mob.distanceToSqr(nearest) < this.mob.distanceToSqr(currentPlayer)) {
                return true;
            }
        }

        return VersionedDefenderAi.needsEngagementRefresh(world, this.mob, nearest);
    }

    private Player findNearestValidPlayer() {
        // Only the single nearest player is checked. If that player is invalid, for example in
        // creative mode, null is returned even when a valid player stands farther away.
        Player nearest = this.mob.level().getNearestPlayer(this.mob, this.acquireRadius);
        if (DefenderCombatRules.isValidPlayerTarget(nearest)) {
            return nearest;
        }
        return null;
    }
}
