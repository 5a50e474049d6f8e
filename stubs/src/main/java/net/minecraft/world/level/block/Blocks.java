// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block OBSIDIAN = new Block("obsidian", true);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", true);
    public static final Block NETHER_PORTAL = new Block("nether_portal", false);
    public static final Block COBWEB = new Block("cobweb", false);
    public static final Block BAMBOO_SAPLING = new Block("bamboo_sapling", false);

    private Blocks() {
    }
}
