/*
 * Registers a variable-range sound event whose identifier equals its registry key, in the
 * stranded-soldiers namespace. For example, the path wave.ss_wave_start becomes
 * stranded-soldiers:wave.ss_wave_start.
 */
package ic.strandedsoldiers.versioned;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class VersionedSounds {
    private static final String MOD_ID = "stranded-soldiers";

    private VersionedSounds() {
    }

    public static SoundEvent register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath(MOD_ID, path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
