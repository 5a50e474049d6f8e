package ic.strandedsoldiers.wave;

import ic.strandedsoldiers.config.ModConfig;

/**
 * Portal wave composition, computed from config values.
 */
public final class WavePlan {

    private WavePlan() {}

    /** The opening wave; a surge adds extra brutes. */
    public static WaveComposition initial(ModConfig config, boolean surge) {
        WaveComposition base = new WaveComposition(
                config.initialZombifiedPiglins, config.initialZoglins, 0);
        // Surge adds surgeInitialBrutes to the opener, which otherwise has no brutes.
        return surge ? base.plusBrutes(config.surgeInitialBrutes) : base;
    }

    /**
     * Any wave after the opener. Odd wave numbers are wave A (zombified piglins + zoglins),
     * even ones wave B (brutes). Surge adds brutes (scaling with waveNumber when cumulative).
     */
    public static WaveComposition subsequentWave(ModConfig config, boolean surge, int waveNumber) {
        // Wave 1 is A, wave 2 is B, wave 3 is A, and so on. Callers start counting at 1.
        boolean waveA = (waveNumber % 2) == 1;
        WaveComposition base = waveA
                ? new WaveComposition(config.waveAZombifiedPiglins, config.waveAZoglins, 0)
                : new WaveComposition(0, 0, config.waveBBrutes);
        if (!surge) return base;
        // With a bonus of 2, cumulative mode adds 6 brutes on wave 3. Otherwise every wave adds 2.
        int bonus = config.surgeBruteCumulative
                ? config.surgeBrutePerWaveBonus * waveNumber
                : config.surgeBrutePerWaveBonus;
        return base.plusBrutes(bonus);
    }
}
