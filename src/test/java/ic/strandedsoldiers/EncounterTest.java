/*
 * Drives whole encounters through console lines and checks the results through EncounterManager,
 * PortalDataManager, the player's received messages and sounds, and the tagged defenders. The
 * tests cover the first wave, the cooldown between later waves, lighting the portal, surges and
 * what survives a restart, the tether radii, and which targets defenders may hold. APPROACH puts
 * the player at 10 64 0, within trigger range of the portal at 1 66 0. Most tests switch surges
 * off first so the wave sizes are fixed.
 */
package ic.strandedsoldiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.sound.ModSounds;
import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.wave.EncounterManager;
import ic.strandedsoldiers.wave.PortalEncounter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EncounterTest extends ServerTest {
    private static final String APPROACH = "tp 10 64 0";

    /**
     * Matches a message by its whole Style value, so the tests tell the different announcements
     * apart by color and flags, not by their wording.
     */
    private static boolean received(Style style) {
        return player().messages.stream().map(Component::style).anyMatch(style::equals);
    }

    @Test
    void approachingPlayerStartsTheEncounterOnce() throws Exception {
        StrandedSoldiersMod.CONFIG.enablePortalSurges = false;
        // A player in creative mode triggers nothing, so no encounter exists after 40 ticks in
        // range.
        run("gamemode creative", APPROACH, "tick 40");
        assertEquals(0, EncounterManager.activeCount());

        // Switching back to survival while in range starts the encounter; 20 ticks are enough for
        // the first wave of 3 + 1 = 4 defenders.
        run("gamemode survival", "tick 20");
        List<Mob> wave = defenders();
        assertEquals(DEFAULTS.initialZombifiedPiglins + DEFAULTS.initialZoglins, wave.size());
        for (Mob mob : wave) {
            assertTrue(mob.isPersistenceRequired());
            assertSame(player(), mob.getTarget());
            assertTrue(level().getBlockState(mob.blockPosition().below()).isSolid());
        }
        // The first dark red style, the wave-start sound and the thunder together mark the opening
        // of the encounter.
        assertTrue(received(new Style(0x8B0000, false, true)));
        assertTrue(player().sounds.contains(ModSounds.WAVE_START));
        assertTrue(level().isThundering());

        // Forty more ticks near the portal must neither open a second encounter nor add defenders,
        // which is the "once" in the test name.
        run("tick 40");
        assertEquals(1, EncounterManager.activeCount());
        assertEquals(wave, defenders());
    }

    @Test
    void wavesFollowTheCooldownWhileAPlayerIsNear() throws Exception {
        StrandedSoldiersMod.CONFIG.enablePortalSurges = false;
        // After the kill line, the wave-continue sound and the 0xAA0000 message announce the next
        // wave, and the cooldown stands at its full 10 seconds.
        run(APPROACH, "tick 20", "kill", "tick 20");
        PortalEncounter encounter = EncounterManager.nearest(player());
        assertTrue(player().sounds.contains(ModSounds.WAVE_CONTINUE));
        assertTrue(received(new Style(0xAA0000, false, true)));
        assertEquals(DEFAULTS.waveCooldownSeconds, encounter.cooldownSecondsRemaining());

        // With the player far away at x = 100, 100 ticks (5 seconds) pass and the cooldown does
        // not move, so it only counts down while a player is near.
        run("tp 100 64 0", "tick 100");
        assertEquals(DEFAULTS.waveCooldownSeconds, encounter.cooldownSecondsRemaining());

        // Back in range, 20 × 10 = 200 ticks use up the cooldown, and wave 1 spawns with the
        // wave-A counts of 4 piglins and 2 zoglins.
        run(APPROACH, "tick " + 20 * DEFAULTS.waveCooldownSeconds);
        assertEquals(1, encounter.waveNumber());
        assertEquals(DEFAULTS.waveAZombifiedPiglins + DEFAULTS.waveAZoglins, defenders().size());
        assertEquals(DEFAULTS.waveAZoglins, defenders().stream().filter(Zoglin.class::isInstance).count());

        // The test waits 20 × 11 = 220 ticks, one second past the cooldown, and wave 2 holds only
        // the wave-B brutes, so every defender is a brute.
        run("kill", "tick " + 20 * (DEFAULTS.waveCooldownSeconds + 1));
        assertEquals(2, encounter.waveNumber());
        assertEquals(DEFAULTS.waveBBrutes, defenders(DefenderFactory.BRUTE_TAG).size());
        assertEquals(DEFAULTS.waveBBrutes, defenders().size());
    }

    @Test
    void litPortalEndsTheEncounterForGood() throws Exception {
        // Lighting the portal while no defenders are alive ends the encounter within 20 ticks.
        run(APPROACH, "tick 20", "kill", "light", "tick 20");
        assertEquals(0, EncounterManager.activeCount());
        // A further 400 ticks bring no new wave.
        run("tick 400");
        assertTrue(defenders().isEmpty());

        // After the restart the lit portal is still known, so approaching it again starts nothing.
        run("restart", APPROACH, "tick 40");
        assertEquals(0, EncounterManager.activeCount());
        assertTrue(defenders().isEmpty());
    }

    @Test
    void surgeBringsBrutesAndIsRememberedAcrossRestart() throws Exception {
        // With surgeChance at 1 the first approach surges, which the second dark red style, the
        // raid horn and the brutes confirm.
        StrandedSoldiersMod.CONFIG.surgeChance = 1;
        run(APPROACH, "tick 20");
        BlockPos portal = EncounterManager.nearest(player()).portalCenter();
        assertTrue(received(new Style(0x8B0000, true, false)));
        assertTrue(player().sounds.contains(SoundEvents.RAID_HORN.value()));
        List<Mob> brutes = defenders(DefenderFactory.BRUTE_TAG);
        assertEquals(DEFAULTS.surgeInitialBrutes, brutes.size());
        for (Mob brute : brutes) {
            // A base of 20 health plus the 20 bonus gives 40, a base of 2 attack plus the 4 bonus
            // gives 6, and the golden axe never drops.
            assertEquals(20 + DEFAULTS.bruteHealthBonus, brute.getHealth());
            assertEquals(2 + DEFAULTS.bruteAttackBonus, brute.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
            assertEquals(Items.GOLDEN_AXE, brute.getItemBySlot(EquipmentSlot.MAINHAND).item());
            assertEquals(0F, brute.getDropChance(EquipmentSlot.MAINHAND));
        }

        // The restart drops the live encounter from EncounterManager, but PortalDataManager still
        // reports the portal as active and surged.
        run("restart");
        assertEquals(0, EncounterManager.activeCount());
        assertTrue(PortalDataManager.isPortalActive(level(), portal));
        assertTrue(PortalDataManager.hasPortalSurged(level(), portal));
    }

    @Test
    void defendersAreTetheredToThePortal() throws Exception {
        // In creative mode the defenders have no player to chase, so only the tether moves them.
        run(APPROACH, "tick 20", "gamemode creative");
        Vec3 portal = Vec3.atCenterOf(EncounterManager.nearest(player()).portalCenter());
        Mob straying = defenders().get(0);
        Mob leashed = defenders().get(1);
        Mob wandering = defenders().get(2);
        // Places three defenders on the portal's x axis, each 2 blocks past one radius: the tether
        // at 26, the hard leash at 42 and the guard radius at 12.
        straying.setPos(portal.x() + DEFAULTS.tetherRadius + 2, 64, portal.z());
        leashed.setPos(portal.x() + DEFAULTS.hardLeashRadius + 2, 64, portal.z());
        wandering.setPos(portal.x() + DEFAULTS.guardRadius + 2, 64, portal.z());

        // After a single tick, the defender beyond the hard leash is within a block of the portal,
        // and the straying one is already back inside 26.
        run("tick 1");
        assertTrue(leashed.position().distanceTo(portal) < 1);
        assertTrue(straying.position().distanceTo(portal) < DEFAULTS.tetherRadius + 2);
        // After 200 ticks the straying defender is within guardRadius + 1 = 11 blocks, and the one
        // placed just outside the guard radius is within 2 blocks.
        run("tick 200");
        assertTrue(straying.position().distanceTo(portal) <= DEFAULTS.guardRadius + 1);
        assertTrue(wandering.position().distanceTo(portal) <= 2);
    }

    @Test
    void defendersKeepTheirAngerAndTakeNoForbiddenTargets() throws Exception {
        // After the player dies, zombified piglin defenders are still expected to be angry at
        // them.
        run(APPROACH, "tick 20", "die");
        for (Mob mob : defenders()) {
            if (mob instanceof ZombifiedPiglin piglin) {
                assertTrue(piglin.isAngryAt(player(), level()));
            }
        }

        // In creative mode a direct setTarget(player) is refused, so the target stays null.
        run("gamemode creative", "tick 1");
        Mob defender = defenders().get(0);
        defender.setTarget(player());
        assertNull(defender.getTarget());

        // The zoglin defender ignores a cow summoned a block away, while the untagged zoglin
        // summoned near the second cow targets it. The loop then checks that only untagged zoglins
        // hold a target and that this target is a cow.
        Mob zoglin = defenders().stream().filter(Zoglin.class::isInstance).findFirst().orElseThrow();
        Vec3 at = zoglin.position();
        assertNull(zoglin.getTarget());
        run("summon cow " + (at.x() + 1) + " 64 " + at.z(), "summon cow 1 64 40", "summon zoglin 1 64 42", "tick 5");
        for (Entity entity : level().getAllEntities()) {
            if (entity instanceof Mob mob) {
                assertEquals(mob.entityTags().isEmpty() && mob instanceof Zoglin ? EntityType.COW : null,
                        mob.getTarget() == null ? null : mob.getTarget().getType());
            }
        }
    }
}
