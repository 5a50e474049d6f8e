// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PORTAL_TRIGGER = vanilla("block.portal.trigger");
    public static final SoundEvent WITHER_SPAWN = vanilla("entity.wither.spawn");
    public static final Holder<SoundEvent> RAID_HORN = new Holder<>(vanilla("event.raid.horn"), Set.of());

    private SoundEvents() {
    }

    /**
     * Builds the event without registering it; Minecraft's SoundEvents registers each one.
     */
    private static SoundEvent vanilla(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
