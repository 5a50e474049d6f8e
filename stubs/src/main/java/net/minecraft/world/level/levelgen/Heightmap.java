// Stand-in for Minecraft's Heightmap: only the types that are asked for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE
    }
}
