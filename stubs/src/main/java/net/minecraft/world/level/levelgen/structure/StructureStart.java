// Stand-in for Minecraft's StructureStart: a placed structure's box and tags.
package net.minecraft.world.level.levelgen.structure;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record StructureStart(BoundingBox getBoundingBox, Set<TagKey<?>> tags) {
    public static final StructureStart INVALID_START = new StructureStart(null, Set.of());

    public boolean isValid() {
        return getBoundingBox != null;
    }
}
