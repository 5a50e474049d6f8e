// Stand-in for Minecraft's ParticleTypes: particles are named by their id.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String PORTAL = "portal";
    public static final String SMOKE = "smoke";
    public static final String SOUL_FIRE_FLAME = "soul_fire_flame";
    public static final String LAVA = "lava";

    private ParticleTypes() {
    }
}
