package ic.strandedsoldiers.wave;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.entity.DefenderType;
import ic.strandedsoldiers.portal.PortalValidator;
import ic.strandedsoldiers.sound.ModSounds;
import ic.strandedsoldiers.versioned.VersionedLevelRandom;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks one portal invasion. Behavior:
 *   1. On begin, the initial wave spawns around the portal.
 *   2. Each update, dead mobs are pruned from {@code currentWaveMobs}.
 *   3. When the current wave is cleared AND a non-creative, non-spectator player is nearby
 *      AND no cooldown is active -> announce the next wave and start the cooldown.
 *   4. When the cooldown runs out (only counting down while a player is present), the next
 *      wave spawns unless the portal is lit.
 */
public class PortalEncounter {

    /**
     * -1 means no cooldown is running. It has to stay distinct from 0, which is a live cooldown
     * about to expire.
     */
    private static final int COOLDOWN_INACTIVE = -1;

    private final ServerLevel level;
    private final BlockPos portalCenter;
    private final boolean surge;
    /**
     * Stored as UUIDs and resolved every update. A mob the level no longer finds is pruned like a
     * dead one.
     */
    private final List<UUID> currentWaveMobs = new ArrayList<>();

    private int waveNumber = 0;
    private int cooldownSecondsRemaining = COOLDOWN_INACTIVE;
    /**
     * Set only once the opener actually produced a mob, so an empty opener is retried instead of
     * announced.
     */
    private boolean initialWaveSpawned = false;

    public PortalEncounter(ServerLevel level, BlockPos portalCenter, boolean surge) {
        this.level = level;
        this.portalCenter = portalCenter;
        this.surge = surge;
    }

    public boolean isSurge() { return surge; }

    public BlockPos portalCenter() { return portalCenter; }

    public int waveNumber() { return waveNumber; }

    public int livingCount() { return currentWaveMobs.size(); }

    public int cooldownSecondsRemaining() { return cooldownSecondsRemaining; }

    /** Spawn the initial wave. Subsequent waves are handled inside {@link #update}. */
    public void begin() {
        spawnInitialWave();
    }

    /** Prunes dead mobs, drives the cooldown countdown and spawns waves. */
    public void update() {
        ModConfig config = StrandedSoldiersMod.CONFIG;

        pruneDead();

        // While a cooldown runs, nothing else in update() happens. It counts down one per update,
        // and only while a counted player is near.
        if (cooldownSecondsRemaining != COOLDOWN_INACTIVE) {
            if (!playerPresent(config.encounterRadius)) return;
            // With waveCooldownSeconds 3, the wave spawns on the third qualifying update after the
            // announcement. A value of 0 spawns on the next one.
            if (--cooldownSecondsRemaining <= 0) {
                cooldownSecondsRemaining = COOLDOWN_INACTIVE;
                // A lit portal cancels this wave without advancing waveNumber. The list is still
                // empty, so the next update announces again and restarts the cooldown.
                if (PortalValidator.isPortalLit(level, portalCenter)) return;
                // Incremented before planning, so the first wave after the opener is number 1,
                // which is wave A.
                waveNumber++;
                spawnWave(WavePlan.subsequentWave(config, surge, waveNumber));
            }
            return;
        }

        if (currentWaveMobs.isEmpty() && playerPresent(config.encounterRadius)) {
            if (!initialWaveSpawned) {
                // A retried opener gets no announcement and no cooldown.
                spawnInitialWave();
            } else {
                announce(config);
                cooldownSecondsRemaining = config.waveCooldownSeconds;
            }
        }
    }

    /** Clear the cooldown and spawn the next wave immediately. */
    public void forceNextWave() {
        ModConfig config = StrandedSoldiersMod.CONFIG;
        // Bypasses player presence, the cooldown and the lit-portal check. spawnWave also stops
        // tracking any mobs still alive from the current wave.
        cooldownSecondsRemaining = COOLDOWN_INACTIVE;
        playWaveContinueCue(config);
        waveNumber++;
        spawnWave(WavePlan.subsequentWave(config, surge, waveNumber));
    }

    /** Clear the cooldown and spawn the next wave immediately with surge composition. */
    public void forceSurgeWave() {
        ModConfig config = StrandedSoldiersMod.CONFIG;
        cooldownSecondsRemaining = COOLDOWN_INACTIVE;
        playWaveContinueCue(config);
        waveNumber++;
        // Surge composition is used for this wave only; the encounter's own surge flag is
        // unchanged.
        spawnWave(WavePlan.subsequentWave(config, true, waveNumber));
    }

    private void spawnInitialWave() {
        ModConfig config = StrandedSoldiersMod.CONFIG;
        spawnWave(WavePlan.initial(config, surge));
        if (!currentWaveMobs.isEmpty()) {
            initialWaveSpawned = true;
        }
    }

    private void spawnWave(WaveComposition comp) {
        // Mobs from the previous wave stay in the world but are no longer counted toward clearing.
        currentWaveMobs.clear();
        spawnMany(DefenderType.ZOMBIFIED_PIGLIN, comp.zombifiedPiglins());
        spawnMany(DefenderType.ZOGLIN, comp.zoglins());
        spawnMany(DefenderType.BRUTE, comp.brutes());
    }

    private void spawnMany(DefenderType type, int count) {
        for (int i = 0; i < count; i++) {
            Mob mob = DefenderFactory.spawn(level, portalCenter, type);
            // A null spawn is skipped, so livingCount can be lower than the composition total.
            if (mob != null) currentWaveMobs.add(mob.getUUID());
        }
    }

    private void pruneDead() {
        currentWaveMobs.removeIf(uuid -> {
            Entity e = level.getEntity(uuid);
            return e == null || !e.isAlive();
        });
    }

    private boolean playerPresent(double radius) {
        double r2 = radius * radius;
        Vec3 center = Vec3.atCenterOf(portalCenter);
        for (ServerPlayer p : level.players()) {
            // Creative and spectator players neither trigger waves nor keep the cooldown running.
            if (p.isCreative() || p.isSpectator()) continue;
            if (p.position().distanceToSqr(center) <= r2) return true;
        }
        return false;
    }

    /** Announces the next wave with the continue cue. */
    private void announce(ModConfig config) {
        playWaveContinueCue(config);
    }

    /** Plays the wave-continue sound and sends a random incoming-wave line in red italic to nearby players. */
    private void playWaveContinueCue(ModConfig config) {
        List<String> pool = config.waveIncomingMessages;
        double r2 = config.encounterRadius * config.encounterRadius;
        Vec3 center = Vec3.atCenterOf(portalCenter);
        // The sound plays even when the message pool is empty; only the text is skipped.
        ModSounds.playToNearbyPlayers(level, center, config.encounterRadius,
                ModSounds.WAVE_CONTINUE,
                1.0f, 1.0f);
        if (pool == null || pool.isEmpty()) return;
        String text = pool.get(VersionedLevelRandom.random(level).nextInt(pool.size()));
        Component msg = Component.literal(text).withStyle(s -> s.withColor(0xAA0000).withItalic(true));
        for (ServerPlayer p : level.players()) {
            if (p.position().distanceToSqr(center) <= r2) p.sendSystemMessage(msg);
        }
    }
}
