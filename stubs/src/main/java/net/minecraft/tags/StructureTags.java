// Stand-in for Minecraft's StructureTags.
package net.minecraft.tags;

public final class StructureTags {
    /**
     * Typed Object here, not Structure.
     */
    public static final TagKey<Object> RUINED_PORTAL = new TagKey<>("ruined_portal");

    private StructureTags() {
    }
}
