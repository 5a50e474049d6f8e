// Stand-in for Minecraft's Items: items are named by their id.
package net.minecraft.world.item;

public final class Items {
    public static final String GOLDEN_AXE = "golden_axe";

    private Items() {
    }
}
