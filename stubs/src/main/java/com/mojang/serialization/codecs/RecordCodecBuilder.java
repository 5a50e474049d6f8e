// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from fields, as a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Always writes the field, even when its value equals the default, unlike DataFixerUpper's
     * optionalFieldOf with a default, which leaves such a field out.
     */
    private void write(JsonObject json, O value) {
        json.add(field.name(), field.codec().encode(getter.apply(value)));
    }

    private F read(JsonElement json) {
        JsonElement element = json.getAsJsonObject().get(field.name());
        return element == null ? field.defaultValue() : field.codec().decode(element);
    }

    public static final class Instance<O> {
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3) {
        public Codec<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> function) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                f1.write(json, value);
                f2.write(json, value);
                f3.write(json, value);
                return json;
            }, json -> function.apply(f1.read(json), f2.read(json), f3.read(json)));
        }
    }

    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }
}
