/*
 * Looks up vanilla entity types by identifier in the built-in entity type registry on every call.
 * isExcludedArthropod uses three of those lookups, for silverfish, bee and endermite, to decide
 * which types to exclude.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class VersionedDefenderTypes {
    private VersionedDefenderTypes() {
    }

    public static EntityType<?> zombifiedPiglin() {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("zombified_piglin"));
    }

    public static EntityType<?> zoglin() {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("zoglin"));
    }

    public static EntityType<?> silverfish() {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("silverfish"));
    }

    public static EntityType<?> bee() {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("bee"));
    }

    public static EntityType<?> endermite() {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("endermite"));
    }

    /**
     * Compares by reference against the registry results, so only those three exact types match.
     * Because of short-circuiting, one call makes up to three registry lookups.
     */
    public static boolean isExcludedArthropod(EntityType<?> entityType) {
        return entityType == silverfish() || entityType == bee() || entityType == endermite();
    }
}
