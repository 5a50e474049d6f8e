// Stand-in for Minecraft's PathNavigation: walks the mob in a straight line to its destination.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double BLOCKS_PER_TICK = 0.25;
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speed = speed;
        // Always true, as no path is searched; Minecraft returns false when no path is found.
        return true;
    }

    public boolean isDone() {
        return destination == null;
    }

    public void stop() {
        destination = null;
    }

    public void tick() {
        if (destination == null) {
            return;
        }
        Vec3 from = mob.position();
        double distance = from.distanceTo(destination);
        double step = Math.min(1.0, speed * BLOCKS_PER_TICK / distance);
        mob.setPos(from.x() + (destination.x() - from.x()) * step, from.y() + (destination.y() - from.y()) * step,
                from.z() + (destination.z() - from.z()) * step);
        if (step >= 1.0) {
            destination = null;
        }
    }
}
