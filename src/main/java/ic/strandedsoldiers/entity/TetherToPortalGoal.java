/*
 * Keeps a defender near its portal whether or not it has a target. The goal starts beyond
 * tetherRadius and stays active until the mob is within returnWithin, which the factory sets to
 * guardRadius. start and tick both call enforce. Beyond hardLeashRadius, enforce stops navigation
 * and snaps the mob to the portal block's centre; otherwise, when navigation is idle, it paths
 * there at speed 1.1.
 */
package ic.strandedsoldiers.entity;

import ic.strandedsoldiers.versioned.VersionedMobPosition;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Boundary enforcement: keeps a defender from roaming far from its portal.
 * <ul>
 *   <li>Beyond {@code tetherRadius}: the goal starts and walks the mob back toward the portal.</li>
 *   <li>Beyond {@code hardLeashRadius}: hard teleport back to the portal as a failsafe.</li>
 *   <li>Within {@code returnWithin}: this goal stops.</li>
 * </ul>
 */
public class TetherToPortalGoal extends Goal {

    private final Mob mob;
    private final BlockPos portalCenter;
    private final double tetherRadius;
    private final double hardLeashRadius;
    private final double returnWithin;

    public TetherToPortalGoal(Mob mob, BlockPos portalCenter, double tetherRadius,
                              double hardLeashRadius, double returnWithin) {
        this.mob = mob;
        this.portalCenter = portalCenter;
        this.tetherRadius = tetherRadius;
        this.hardLeashRadius = hardLeashRadius;
        this.returnWithin = returnWithin;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    private double distanceToPortal() {
        return this.mob.position().distanceTo(Vec3.atCenterOf(this.portalCenter));
    }

    @Override
    public boolean canUse() {
        // The start and stop thresholds differ. Example: with tetherRadius 16 and returnWithin 8,
        // the goal starts at 16.1 blocks and keeps pulling until the mob is under 8.
        return this.distanceToPortal() > this.tetherRadius;
    }

    @Override
    public boolean canContinueToUse() {
        return this.distanceToPortal() > this.returnWithin;
    }

    @Override
    public void start() {
        this.enforce();
    }

    @Override
    public void tick() {
        this.enforce();
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

    private void enforce() {
        if (this.distanceToPortal() > this.hardLeashRadius) {
            // The path is stopped before the snap so a stale path does not drag the mob away again
            // afterwards.
            this.mob.getNavigation().stop();
            VersionedMobPosition.snapTo(this.mob,
                    this.portalCenter.getX() + 0.5,
                    this.portalCenter.getY(),
                    this.portalCenter.getZ() + 0.5);
        } else if (this.mob.getNavigation().isDone()) {
            // A new path is sent only when navigation is idle, so an existing return path is not
            // replaced every tick. Speed 1.1 is slightly above DefendPortalGoal's 1.0.
            this.mob.getNavigation().moveTo(
                    this.portalCenter.getX() + 0.5,
                    this.portalCenter.getY(),
                    this.portalCenter.getZ() + 0.5,
                    1.1
            );
        }
    }
}
