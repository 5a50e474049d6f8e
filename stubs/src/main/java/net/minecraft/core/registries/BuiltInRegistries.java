// Stand-in for Minecraft's BuiltInRegistries: entity types and sound events.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    /**
     * Starts empty in this stub; Minecraft's holds every vanilla sound event.
     */
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

    static {
        for (EntityType<?> type : EntityType.ALL) {
            Registry.register(ENTITY_TYPE, Identifier.withDefaultNamespace(type.id()), type);
        }
    }

    private BuiltInRegistries() {
    }
}
