// Stand-in for Minecraft's DimensionDataStorage: saved data as JSON files in the world folder.
package net.minecraft.world.level.saveddata;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    private Path file(SavedDataType<?> type) {
        // Files are JSON named namespace_path.json, whereas Minecraft stores saved data as
        // compressed NBT .dat files.
        return dir.resolve(type.id().namespace() + "_" + type.id().path() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            try {
                Path file = file(t);
                return Files.exists(file) ? t.codec().decode(JsonParser.parseString(Files.readString(file))) : t.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void save() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().dirty) {
                Files.createDirectories(dir);
                Files.writeString(file(entry.getKey()),
                        ((Codec<SavedData>) entry.getKey().codec()).encode(entry.getValue()).toString());
                entry.getValue().dirty = false;
            }
        }
    }
}
