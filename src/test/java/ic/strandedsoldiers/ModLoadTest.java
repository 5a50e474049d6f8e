/*
 * Checks that the mod loads at server start. Both wave sounds must be registered under the mod id,
 * and the config file written on the first load must equal the defaults as a JSON tree. The other
 * two tests edit that file, reload it through ModConfig.load, and restore the original text in a
 * finally block so later tests start from the defaults.
 */
package ic.strandedsoldiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.sound.ModSounds;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ModLoadTest extends ServerTest {
    private static final Path CONFIG_FILE = Path.of("config", "stranded-soldiers.json");

    @Test
    void modLoadsThroughItsFabricModJson() throws Exception {
        assertSame(ModSounds.WAVE_START, BuiltInRegistries.SOUND_EVENT.getValue(
                Identifier.fromNamespaceAndPath(StrandedSoldiersMod.MOD_ID, "wave.ss_wave_start")));
        assertSame(ModSounds.WAVE_CONTINUE, BuiltInRegistries.SOUND_EVENT.getValue(
                Identifier.fromNamespaceAndPath(StrandedSoldiersMod.MOD_ID, "wave.ss_wave_continue")));
        // Comparing parsed JSON trees ignores whitespace and key order.
        assertEquals(new Gson().toJsonTree(DEFAULTS), JsonParser.parseString(Files.readString(CONFIG_FILE)));
    }

    @Test
    void editedConfigValueIsReadBack() throws Exception {
        String defaults = Files.readString(CONFIG_FILE);
        try {
            // The replacement only matches the pretty-printed text "surgeChance": 5, so it depends
            // on the default being written in that form.
            Files.writeString(CONFIG_FILE, defaults.replace("\"surgeChance\": 5", "\"surgeChance\": 1"));
            ModConfig edited = ModConfig.load();
            assertEquals(1, edited.surgeChance);
            assertEquals(DEFAULTS.encounterRadius, edited.encounterRadius);
        } finally {
            Files.writeString(CONFIG_FILE, defaults);
        }
    }

    @Test
    void brokenOrEmptyConfigFallsBackToDefaults() throws Exception {
        String defaults = Files.readString(CONFIG_FILE);
        try {
            // An unterminated object fails to parse and an empty file parses to null, and load
            // answers both with the defaults.
            Files.writeString(CONFIG_FILE, "{");
            assertEquals(DEFAULTS.surgeChance, ModConfig.load().surgeChance);
            Files.writeString(CONFIG_FILE, "");
            assertEquals(DEFAULTS.surgeChance, ModConfig.load().surgeChance);
        } finally {
            Files.writeString(CONFIG_FILE, defaults);
        }
    }
}
