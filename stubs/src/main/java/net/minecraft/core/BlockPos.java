// Stand-in for Minecraft's BlockPos: a block position, packed into a long as the game packs it.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos below() {
        return new BlockPos(getX, getY - 1, getZ);
    }

    public BlockPos above() {
        return new BlockPos(getX, getY + 1, getZ);
    }

    public double distSqr(BlockPos other) {
        double dx = getX - other.getX, dy = getY - other.getY, dz = getZ - other.getZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public long asLong() {
        return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | (getY & 0xFFFL);
    }

    public String toShortString() {
        return getX + ", " + getY + ", " + getZ;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + getX + ", y=" + getY + ", z=" + getZ + "}";
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
