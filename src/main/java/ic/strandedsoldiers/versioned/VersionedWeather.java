/*
 * Starts a thunderstorm lasting durationTicks by passing zero clear time and setting both the
 * raining and thundering flags on the server.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.server.level.ServerLevel;

public final class VersionedWeather {
    private VersionedWeather() {
    }

    public static void setThunderStorm(ServerLevel world, int durationTicks) {
        world.getServer().setWeatherParameters(0, durationTicks, true, true);
    }
}
