/*
 * Reads and adds an entity's string tags, testing membership in the set that entityTags returns.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.world.entity.Entity;

public final class VersionedEntityTags {
    private VersionedEntityTags() {
    }

    public static boolean hasTag(Entity entity, String tag) {
        return entity.entityTags().contains(tag);
    }

    public static void addTag(Entity entity, String tag) {
        entity.addTag(tag);
    }
}
