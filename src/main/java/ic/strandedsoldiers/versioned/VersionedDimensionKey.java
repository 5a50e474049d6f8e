/*
 * Turns a dimension key into its identifier string, namespace and path joined by a colon, for use
 * as a plain text key.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class VersionedDimensionKey {
    private VersionedDimensionKey() {
    }

    public static String toString(ResourceKey<Level> dimension) {
        return dimension.identifier().toString();
    }
}
