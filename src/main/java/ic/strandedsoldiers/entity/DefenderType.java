/*
 * Lists the defender kinds. BRUTE spawns the same entity as ZOMBIFIED_PIGLIN but sets brute, which
 * makes the factory add buffs and the brute tag. Each constant resolves its entity type on first
 * use and caches it.
 */
package ic.strandedsoldiers.entity;

import ic.strandedsoldiers.versioned.VersionedDefenderTypes;

import net.minecraft.world.entity.EntityType;

public enum DefenderType {
    ZOMBIFIED_PIGLIN(false),
    ZOGLIN(false),
    BRUTE(true);

    public final boolean brute;
    /**
     * Stays null until entityType() is first called.
     */
    private EntityType<?> entityType;

    DefenderType(boolean brute) {
        this.brute = brute;
    }

    public EntityType<?> entityType() {
        if (this.entityType == null) {
            this.entityType = switch (this) {
                case ZOMBIFIED_PIGLIN, BRUTE -> VersionedDefenderTypes.zombifiedPiglin();
                case ZOGLIN -> VersionedDefenderTypes.zoglin();
            };
        }
        return this.entityType;
    }
}
