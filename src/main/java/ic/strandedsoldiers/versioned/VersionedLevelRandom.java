/*
 * Hands out the level's own random source, so callers draw from the same sequence as the level.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public final class VersionedLevelRandom {
    private VersionedLevelRandom() {
    }

    public static RandomSource random(Level world) {
        return world.getRandom();
    }
}
