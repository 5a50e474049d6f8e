/*
 * Holds the mod's tuning values and message lists as public fields with their defaults, and load()
 * builds an instance from the JSON file in Fabric's config directory through Gson. Gson calls the
 * implicit no-argument constructor, so the field initializers run first and any key the file
 * leaves out keeps its default. The tests change these fields directly on
 * StrandedSoldiersMod.CONFIG, and ServerTest puts a fresh instance back after each test.
 */
package ic.strandedsoldiers.config;

import ic.strandedsoldiers.StrandedSoldiersMod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from {@code config/stranded-soldiers.json}; the file is written with the defaults when missing.
 */
public class ModConfig {
    private static final String FILE_NAME = "stranded-soldiers.json";
    /**
     * Pretty printing writes each key as "name": value, which is the exact text ModLoadTest
     * replaces to edit surgeChance.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Detection
    public int portalSearchRadius = 48;
    public int detectionVerticalStep = 8;
    public int detectionVerticalRange = 32;
    public double triggerDistance = 12.0;

    // Encounter
    public int encounterRadius = 32;
    public int waveCooldownSeconds = 10;
    public int initialZombifiedPiglins = 3;
    public int initialZoglins = 1;
    /**
     * The tests expect waves 1 and 3 to use these two counts, and waves 2 and 4 to use waveBBrutes
     * alone.
     */
    public int waveAZombifiedPiglins = 4;
    public int waveAZoglins = 2;
    public int waveBBrutes = 2;

    // Surges
    public boolean enablePortalSurges = true;
    public int surgeChance = 5;
    public int surgeInitialBrutes = 2;
    public int surgeBrutePerWaveBonus = 1;
    public boolean surgeBruteCumulative = false;

    // Defenders
    public boolean preventInfighting = true;
    public double tetherRadius = 24.0;
    public double hardLeashRadius = 40.0;
    public double guardRadius = 10.0;
    /**
     * EncounterTest expects a surge brute to end with 20 + 20 = 40 health and 2 + 4 = 6 base
     * attack damage.
     */
    public double bruteHealthBonus = 20.0;
    public double bruteAttackBonus = 4.0;

    // Messages
    public List<String> forebodingMessages = List.of(
            "The ruined portal stirs. Something on the other side has noticed you.",
            "Cold air rushes from the broken frame. The stranded soldiers are waking.",
            "You hear distant grunting from beyond the obsidian.");
    public List<String> waveIncomingMessages = List.of(
            "More soldiers pour through the portal!",
            "The portal shudders. Another wave is coming.",
            "The stranded soldiers regroup for another attack.");
    public String surgeActivationMessage = "THE PORTAL SURGES!";
    public List<String> surgeSecondaryMessages = List.of(
            "Brutes force their way through the breach.",
            "The Nether bleeds into this world.");

    public static ModConfig load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            if (Files.exists(file)) {
                // An empty file makes fromJson return null, so the defaults are used; malformed
                // text such as "{" throws JsonParseException and goes to the catch, which leaves
                // the bad file as it is.
                ModConfig config = GSON.fromJson(Files.readString(file), ModConfig.class);
                return config != null ? config : new ModConfig();
            }
            ModConfig config = new ModConfig();
            // Creates the config directory when it is missing, so the first run can write the
            // defaults file.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
            return config;
        } catch (IOException | JsonParseException e) {
            StrandedSoldiersMod.LOGGER.error("Could not read or write {}; using the defaults", file, e);
            return new ModConfig();
        }
    }
}
