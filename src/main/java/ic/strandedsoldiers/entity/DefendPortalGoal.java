/*
 * Walks a mob that has no target back toward its portal block once it strays beyond guardRadius.
 * It keeps the path going until the mob is within RETURN_TOLERANCE blocks, gains a target, or its
 * navigation finishes. canUse, start, tick and stop share only the mob's navigation, and distances
 * are measured to the block's centre.
 */
package ic.strandedsoldiers.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Defensive idle behavior: while a defender has NO target, keep moving it back toward the portal
 * once it has wandered more than {@code guardRadius} away. Target acquisition is handled elsewhere.
 */
public class DefendPortalGoal extends Goal {

    /**
     * The goal ends at this distance, so when guardRadius is larger than 2 the mob is pulled well
     * inside it instead of stopping just past the edge.
     */
    private static final double RETURN_TOLERANCE = 2.0;

    private final Mob mob;
    private final BlockPos portalCenter;
    private final double guardRadius;

    public DefendPortalGoal(Mob mob, BlockPos portalCenter, double guardRadius) {
        this.mob = mob;
        this.portalCenter = portalCenter;
        this.guardRadius = guardRadius;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private double distanceToPortal() {
        return this.mob.position().distanceTo(Vec3.atCenterOf(this.portalCenter));
    }

    @Override
    public boolean canUse() {
        return this.mob.getTarget() == null && this.distanceToPortal() > this.guardRadius;
    }

    @Override
    public boolean canContinueToUse() {
        // A finished path also ends the goal, and it only starts again when canUse finds the mob
        // beyond guardRadius once more.
        return this.mob.getTarget() == null
                && this.distanceToPortal() > RETURN_TOLERANCE
                && !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.moveToPortal();
    }

    @Override
    public void tick() {
        // Sends the path again only when navigation reports it is done, so a path already in
        // progress is not replaced every tick.
        if (this.mob.getNavigation().isDone()) {
            this.moveToPortal();
        }
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

    private void moveToPortal() {
        // Aims at the block's horizontal centre at its base Y, with a speed modifier of 1.0.
        this.mob.getNavigation().moveTo(
                this.portalCenter.getX() + 0.5,
                this.portalCenter.getY(),
                this.portalCenter.getZ() + 0.5,
                1.0
        );
    }
}
