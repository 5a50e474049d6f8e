// Stand-in for Minecraft's Block: an id and whether it is solid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String id, boolean solid) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
