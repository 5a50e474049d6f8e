// Stand-in for Minecraft's Attributes: attributes are named by their id.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final String MAX_HEALTH = "max_health";
    public static final String ATTACK_DAMAGE = "attack_damage";

    private Attributes() {
    }
}
