// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a MapCodec from field decoders and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<Map<String, Object>, F> decoder;

    public RecordCodecBuilder(Function<Map<String, Object>, F> decoder) { this.decoder = decoder; }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override public O decode(Map<String, Object> map) { return b.decoder.apply(map); }
        };
    }

    public static final class Instance<O> {
        /**
         * Only a single field is supported in this stub, unlike DataFixerUpper, whose group
         * accepts many field builders.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(f1); }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<T1, R> ctor) {
            return new RecordCodecBuilder<>(m -> ctor.apply(f1.decoder.apply(m)));
        }
    }
}
