package ic.strandedsoldiers.wave;

/**
 * Immutable composition of a single portal wave: how many of each defender type to spawn.
 */
public record WaveComposition(
        int zombifiedPiglins,
        int zoglins,
        int brutes) {

    public int total() {
        return zombifiedPiglins + zoglins + brutes;
    }

    public boolean isEmpty() {
        // Counts of zero or below, for example from negative config values, count as empty.
        return total() <= 0;
    }

    public WaveComposition plusBrutes(int extra) {
        // A negative extra is treated as 0, so this never removes brutes.
        return new WaveComposition(zombifiedPiglins, zoglins, brutes + Math.max(0, extra));
    }
}
