// Stand-in for Minecraft's EntityTypeTags: the entity-type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Keys here carry only a bare name, with no registry or namespace.
     */
    public static final TagKey<EntityType<?>> SENSITIVE_TO_SMITE = new TagKey<>("sensitive_to_smite");
    public static final TagKey<EntityType<?>> RAIDERS = new TagKey<>("raiders");
    public static final TagKey<EntityType<?>> ILLAGER = new TagKey<>("illager");
    public static final TagKey<EntityType<?>> ARTHROPOD = new TagKey<>("arthropod");

    private EntityTypeTags() {
    }
}
