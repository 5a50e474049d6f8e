/*
 * Moves a mob to the given coordinates through Mob.snapTo.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.world.entity.Mob;

public final class VersionedMobPosition {
    private VersionedMobPosition() {
    }

    public static void snapTo(Mob mob, double x, double y, double z) {
        mob.snapTo(x, y, z);
    }
}
