/*
 * Checks how defenders choose targets across factions. One test lets an encounter spawn, summons a
 * pillager beside a defender, and expects some defender to take it as its target. The other test
 * calls CivilWarCompat.isFactionTarget directly on mobs that mob() creates and never adds to the
 * level. From these cases, undead, illager and arthropod defenders attack the other factions but
 * not their own. Bees, silverfish, endermites and cows are never attacked, nor is anything tagged
 * as a defender, and untagged attackers get no faction targets.
 */
package ic.strandedsoldiers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.integration.CivilWarCompat;

import java.util.List;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CivilWarTest extends ServerTest {
    /**
     * EntityType.create builds the mob outside the world, and the defender tag is the only thing
     * that marks it as one of the mod's defenders.
     */
    private static Mob mob(EntityType<? extends Mob> type, boolean defender) {
        Mob mob = type.create(level(), EntitySpawnReason.NATURAL);
        if (defender) {
            mob.addTag(DefenderFactory.DEFENDER_TAG);
        }
        return mob;
    }

    @Test
    void defenderGoesForASummonedPillager() throws Exception {
        // Creative mode is set after the 20 ticks that bring the first wave, so the defenders
        // cannot keep the player as their target and are free to take the pillager.
        run("tp 10 64 0", "tick 20", "gamemode creative");
        Vec3 at = defenders().get(0).position();
        // Summons the pillager two blocks east of the first defender, at the same z.
        run("summon pillager " + (at.x() + 2) + " 64 " + at.z(), "tick 2");
        assertTrue(defenders().stream().anyMatch(mob -> mob.getTarget() != null
                && mob.getTarget().getType() == EntityType.PILLAGER));
    }

    @Test
    void factionTargetsFollowTheTypeTags() {
        Mob undead = mob(EntityType.ZOMBIFIED_PIGLIN, true);
        Mob illager = mob(EntityType.PILLAGER, true);
        Mob arthropod = mob(EntityType.SPIDER, true);
        assertTrue(CivilWarCompat.isFactionTarget(undead, mob(EntityType.PILLAGER, false)));
        assertTrue(CivilWarCompat.isFactionTarget(undead, mob(EntityType.SPIDER, false)));
        assertTrue(CivilWarCompat.isFactionTarget(illager, mob(EntityType.ZOGLIN, false)));
        assertTrue(CivilWarCompat.isFactionTarget(illager, mob(EntityType.SPIDER, false)));
        assertTrue(CivilWarCompat.isFactionTarget(arthropod, mob(EntityType.ZOMBIFIED_PIGLIN, false)));
        assertTrue(CivilWarCompat.isFactionTarget(arthropod, mob(EntityType.PILLAGER, false)));
        // These three types stay outside the faction fight for both undead and illager defenders.
        for (EntityType<Mob> excluded : List.of(EntityType.BEE, EntityType.SILVERFISH, EntityType.ENDERMITE)) {
            assertFalse(CivilWarCompat.isFactionTarget(undead, mob(excluded, false)));
            assertFalse(CivilWarCompat.isFactionTarget(illager, mob(excluded, false)));
        }
        assertFalse(CivilWarCompat.isFactionTarget(undead, mob(EntityType.COW, false)));
        // A defender ignores members of its own faction; here it is spider against spider.
        assertFalse(CivilWarCompat.isFactionTarget(arthropod, mob(EntityType.SPIDER, false)));
        // Carrying the defender tag protects the target even across factions, and the next
        // assertion shows that an untagged attacker gets no faction targets.
        assertFalse(CivilWarCompat.isFactionTarget(undead, mob(EntityType.PILLAGER, true)));
        assertFalse(CivilWarCompat.isFactionTarget(mob(EntityType.ZOMBIFIED_PIGLIN, false), mob(EntityType.PILLAGER, false)));
    }
}
