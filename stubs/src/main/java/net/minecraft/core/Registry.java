// Stand-in for Minecraft's Registry: values by identifier.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        registry.values.put(id, value);
        return value;
    }

    /**
     * Unknown ids give null here, where Minecraft's defaulted registries give their default value.
     */
    public T getValue(Identifier id) {
        return values.get(id);
    }
}
