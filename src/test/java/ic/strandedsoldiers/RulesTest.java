/*
 * Checks the rules behind encounters by calling their classes directly: WavePlan's wave sizes,
 * PortalDetector's trigger distance and no-more-spawns flag, and DefenderCombatRules' target
 * filtering. Only the detector test moves the player, with tp lines, and the combat test changes
 * the player's game mode and health by hand.
 */
package ic.strandedsoldiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.entity.DefenderCombatRules;
import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.portal.PortalDetector;
import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.wave.WaveComposition;
import ic.strandedsoldiers.wave.WavePlan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {
    @Test
    void wavePlanAlternatesAAndBAndAddsSurgeBrutes() {
        ModConfig config = new ModConfig();
        // The three numbers follow the config as piglins, zoglins and brutes; the first wave gets
        // surgeInitialBrutes = 2 only when surged.
        assertEquals(new WaveComposition(3, 1, 0), WavePlan.initial(config, false));
        assertEquals(new WaveComposition(3, 1, 2), WavePlan.initial(config, true));
        // Wave 3 takes the A counts and wave 4 the B brutes, and a surge adds
        // surgeBrutePerWaveBonus = 1 to wave 3's zero brutes.
        assertEquals(new WaveComposition(4, 2, 0), WavePlan.subsequentWave(config, false, 3));
        assertEquals(new WaveComposition(0, 0, 2), WavePlan.subsequentWave(config, false, 4));
        assertEquals(new WaveComposition(4, 2, 1), WavePlan.subsequentWave(config, true, 3));
        config.surgeBruteCumulative = true;
        // With cumulative surge brutes, surged wave 4 grows from its 2 brutes to 6.
        assertEquals(new WaveComposition(0, 0, 6), WavePlan.subsequentWave(config, true, 4));
    }

    @Test
    void detectorFindsOnlyPortalsWithinTriggerDistanceThatMaySpawn() throws Exception {
        // Before any tp there is no portal in reach. At x = 15 the portal at 1 66 0 is found and
        // at x = 16 it is not, which pins down the trigger-distance boundary.
        assertNull(PortalDetector.findNearestRuinedPortal(player()));
        run("tp 15 64 0");
        assertEquals(new BlockPos(1, 66, 0), PortalDetector.findNearestRuinedPortal(player()));
        run("tp 16 64 0");
        assertNull(PortalDetector.findNearestRuinedPortal(player()));
        run("tp 15 64 0");
        // Once the portal is marked as spawning no more, the detector skips it even at x = 15.
        PortalDataManager.markNoMoreSpawns(level(), new BlockPos(1, 66, 0));
        assertNull(PortalDetector.findNearestRuinedPortal(player()));
    }

    @Test
    void combatRulesSpareCreativeSpectatorAndDeadPlayers() {
        Mob defender = EntityType.ZOGLIN.create(level(), EntitySpawnReason.NATURAL);
        Mob plain = EntityType.ZOGLIN.create(level(), EntitySpawnReason.NATURAL);
        defender.addTag(DefenderFactory.DEFENDER_TAG);
        // A living survival player is a valid target, and a null target is never blocked; a cow is
        // blocked for a defender but not for an untagged zoglin.
        assertTrue(DefenderCombatRules.canAttackTarget(defender, player()));
        assertFalse(DefenderCombatRules.shouldBlockTarget(defender, null));
        assertTrue(DefenderCombatRules.shouldBlockTarget(defender, EntityType.COW.create(level(), EntitySpawnReason.NATURAL)));
        assertFalse(DefenderCombatRules.shouldBlockTarget(plain, EntityType.COW.create(level(), EntitySpawnReason.NATURAL)));
        // Creative or spectator mode makes the player an invalid target, blocked for defenders but
        // not for ordinary mobs.
        for (String mode : new String[] {"creative", "spectator"}) {
            player().gameMode = mode;
            assertFalse(DefenderCombatRules.isValidPlayerTarget(player()));
            assertTrue(DefenderCombatRules.shouldBlockTarget(defender, player()));
            assertFalse(DefenderCombatRules.shouldBlockTarget(plain, player()));
        }
        player().gameMode = "survival";
        // A dead survival player and null are both rejected.
        player().setHealth(0);
        assertFalse(DefenderCombatRules.isValidPlayerTarget(player()));
        assertFalse(DefenderCombatRules.isValidPlayerTarget(null));
    }
}
