// Stand-in for Minecraft's StructureManager: the structure starts placed in one level.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public record StructureManager(List<StructureStart> starts) {
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<?> tag) {
        for (StructureStart start : starts) {
            // Tests the overall box, not each piece as Minecraft does.
            if (start.tags().contains(tag) && start.getBoundingBox().isInside(pos)) {
                return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
