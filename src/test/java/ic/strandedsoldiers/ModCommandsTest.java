/*
 * Exercises the /strandedsoldiers operator commands against an encounter without surges. Status
 * reports the wave, the live defenders, the cooldown and the surge; nextwave and surgewave force
 * the next waves; clear removes the encounter and its stored active portal. The second test checks
 * that each query gives a fixed failure text when no encounter exists, and that a player who is
 * not an operator cannot reach the command at all.
 */
package ic.strandedsoldiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.sound.ModSounds;
import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.wave.EncounterManager;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ModCommandsTest extends ServerTest {
    /**
     * Command replies arrive as messages to the player, so the newest message is the reply to the
     * last command.
     */
    private static Component lastMessage() {
        return player().messages.get(player().messages.size() - 1);
    }

    @Test
    void opCommandsReportForceAndClearTheEncounter() throws Exception {
        StrandedSoldiersMod.CONFIG.enablePortalSurges = false;
        run("tp 10 64 0", "tick 20", "/strandedsoldiers status");
        // Taken right after the first wave: wave 0, with 3 + 1 = 4 defenders alive, no cooldown
        // running, no surge and one active encounter.
        assertTrue(lastMessage().text().contains("wave 0, 4 defenders alive, cooldown none, no surge; 1 active"), lastMessage().text());

        run("/strandedsoldiers nextwave");
        assertEquals(1, EncounterManager.nearest(player()).waveNumber());
        assertTrue(player().sounds.contains(ModSounds.WAVE_CONTINUE));

        run("/strandedsoldiers surgewave");
        // After nextwave made wave 1, surgewave brings wave 2 with the per-wave bonus added: 2 + 1
        // = 3 brutes.
        assertEquals(DEFAULTS.waveBBrutes + DEFAULTS.surgeBrutePerWaveBonus, defenders(DefenderFactory.BRUTE_TAG).size());

        run("/strandedsoldiers clear");
        assertEquals("Cleared 1 encounter(s)", lastMessage().text());
        assertTrue(PortalDataManager.getActivePortals(level()).isEmpty());
        run("/strandedsoldiers status");
        // With nothing active, status answers in the 0xFF5555 color it uses for failures.
        assertEquals(0xFF5555, lastMessage().style().color());
    }

    @Test
    void commandsFailWithoutAnEncounterAndRefuseNonOps() throws Exception {
        for (String command : new String[] {"status", "nextwave", "surgewave"}) {
            run("/strandedsoldiers " + command);
            assertEquals("No active Stranded Soldiers encounter in this dimension", lastMessage().text());
        }
        // After deop, the requires check hides the command, so the dispatcher reports it as
        // unknown.
        run("deop", "/strandedsoldiers status");
        assertTrue(lastMessage().text().startsWith("Unknown or incomplete command"));
    }
}
