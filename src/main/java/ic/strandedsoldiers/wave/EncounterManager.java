package ic.strandedsoldiers.wave;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.portal.PortalSurgeEvent;
import ic.strandedsoldiers.sound.ModSounds;
import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.versioned.VersionedLevelRandom;
import ic.strandedsoldiers.versioned.VersionedWeather;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Owns active encounters, keyed by world key + portal center. */
public final class EncounterManager {

    /**
     * One encounter per world and exact portal block, keyed by the string from key(). The map is
     * iterated by tick() and nearest().
     */
    private static final Map<String, PortalEncounter> ENCOUNTERS = new HashMap<>();

    /** 10 minutes of thunder when the first wave begins. */
    private static final int INITIAL_WAVE_THUNDER_TICKS = 12_000;

    private EncounterManager() {}

    private static String key(ServerLevel level, BlockPos portalCenter) {
        // The world key prefix keeps identical coordinates in different worlds apart. nearest()
        // relies on this "worldKey@" prefix to filter by world.
        return PortalDataManager.getWorldKey(level) + "@" + portalCenter.asLong();
    }

    /** True while an encounter is active for this exact portal block position. */
    public static boolean hasEncounter(ServerLevel level, BlockPos portalCenter) {
        return ENCOUNTERS.containsKey(key(level, portalCenter));
    }

    /** Roll for a surge, begin the portal sequence, and activate a new encounter at portalCenter. */
    public static void start(ServerLevel level, BlockPos portalCenter) {
        ModConfig config = StrandedSoldiersMod.CONFIG;
        String k = key(level, portalCenter);
        // A second start for the same portal does nothing, so there is no repeated intro, wave,
        // thunder or sound.
        if (ENCOUNTERS.containsKey(k)) return;

        // The bound is clamped to at least 1, so nextInt never gets zero or a negative value. A
        // surgeChance of 4 surges about 1 in 4 starts; 1 or less always surges. When surges are
        // disabled, no random value is drawn.
        boolean surge = config.enablePortalSurges
                && VersionedLevelRandom.random(level).nextInt(Math.max(1, config.surgeChance)) == 0;
        if (surge) {
            PortalSurgeEvent.playSurgeIntro(level, portalCenter);
            PortalDataManager.markPortalSurged(level, portalCenter);
        } else {
            // Normal ignition flourish plus a foreboding line.
            playNormalIntro(level, portalCenter);
            sendForeboding(level, portalCenter, config);
        }
        // The encounter is registered even if begin() spawns nothing. update() then retries the
        // opener once a player is near.
        PortalEncounter encounter = new PortalEncounter(level, portalCenter, surge);
        // Spawn the first wave and register the encounter, then play the single wave-start cue.
        encounter.begin();
        triggerInitialWaveThunder(level);
        ENCOUNTERS.put(k, encounter);
        playWaveStart(level, portalCenter, config);
    }

    /** End and remove the encounter for this portal block position. Safe to call if absent. */
    public static void end(ServerLevel level, BlockPos portalCenter) {
        ENCOUNTERS.remove(key(level, portalCenter));
    }

    /** Advance all active encounters by one update. */
    public static void tick(MinecraftServer server) {
        // Starting or ending an encounter from inside update() would change the map mid-loop and
        // throw ConcurrentModificationException.
        for (PortalEncounter encounter : ENCOUNTERS.values()) {
            encounter.update();
        }
    }

    /**
     * The active encounter in the player's world nearest to {@code player}, or null if none.
     */
    public static PortalEncounter nearest(ServerPlayer player) {
        // Returns null outside a server level, before any lookup.
        if (!(player.level() instanceof ServerLevel level)) return null;
        ModConfig config = StrandedSoldiersMod.CONFIG;
        String prefix = PortalDataManager.getWorldKey(level) + "@";
        PortalEncounter best = null;
        double bestDist = Double.MAX_VALUE;
        for (Map.Entry<String, PortalEncounter> e : ENCOUNTERS.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            // Squared distance to the block center is enough for comparing. On a tie, the first
            // entry in iteration order wins.
            double d = player.position().distanceToSqr(Vec3.atCenterOf(e.getValue().portalCenter()));
            if (d < bestDist) {
                bestDist = d;
                best = e.getValue();
            }
        }
        return best;
    }

    /** Number of currently-active encounters. */
    public static int activeCount() {
        return ENCOUNTERS.size();
    }

    /** Drop all encounter state. */
    public static void clearAll() {
        ENCOUNTERS.clear();
    }

    /** Portal and smoke particles for a normal (non-surge) ignition. */
    private static void playNormalIntro(ServerLevel level, BlockPos center) {
        // Centered on the block and one block up, so the burst sits above the portal base.
        level.sendParticles(ParticleTypes.PORTAL, center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 50, 1.5, 1.5, 1.5, 0.1);
        level.sendParticles(ParticleTypes.SMOKE, center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 20, 1.0, 0.5, 1.0, 0.02);
    }

    /** Plays the wave-start sound to players near the portal. */
    private static void playWaveStart(ServerLevel level, BlockPos center, ModConfig config) {
        ModSounds.playToNearbyPlayers(level, Vec3.atCenterOf(center), config.encounterRadius,
                ModSounds.WAVE_START, 1.0f, 1.0f);
    }

    /** Starts a thunderstorm, in the Overworld only. */
    private static void triggerInitialWaveThunder(ServerLevel level) {
        // Other dimensions skip the storm; the encounter still starts.
        if (level.dimension() != Level.OVERWORLD) return;
        VersionedWeather.setThunderStorm(level, INITIAL_WAVE_THUNDER_TICKS);
    }

    /**
     * Pick one foreboding line from config and send it to nearby players in dark red
     * italic. Does nothing if the list is null or empty.
     */
    private static void sendForeboding(ServerLevel level, BlockPos center, ModConfig config) {
        if (config.forebodingMessages == null || config.forebodingMessages.isEmpty()) return;
        String text = config.forebodingMessages.get(
                VersionedLevelRandom.random(level).nextInt(config.forebodingMessages.size()));
        Component msg = Component.literal(text)
                .withStyle(s -> s.withColor(0x8B0000).withItalic(true));
        // The cast happens before multiplying, so the square is computed in double. For example, a
        // radius of 64 gives 4096.
        double r2 = (double) config.encounterRadius * config.encounterRadius;
        Vec3 c = Vec3.atCenterOf(center);
        for (ServerPlayer p : level.players()) {
            // Unlike PortalEncounter.playerPresent, this includes creative and spectator players.
            if (p.position().distanceToSqr(c) <= r2) p.sendSystemMessage(msg);
        }
    }
}
