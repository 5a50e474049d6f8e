/*
 * Tests whether an entity type belongs to a type tag by asking the type's built-in registry
 * holder.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class VersionedEntityTypeTags {
    private VersionedEntityTypeTags() {
    }

    public static boolean is(EntityType<?> entityType, TagKey<EntityType<?>> tagKey) {
        return entityType.builtInRegistryHolder().is(tagKey);
    }
}
