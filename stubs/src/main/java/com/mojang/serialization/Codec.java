// Stand-in for DataFixerUpper's Codec: here only a decoder from a parsed JSON value (Map, List, String, Number, Boolean).
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
    A decode(Object json);

    default Codec<List<A>> listOf() {
        return json -> {
            if (!(json instanceof List<?> list)) throw new IllegalArgumentException("Not a list: " + json);
            List<A> out = new ArrayList<>();
            for (Object o : list) out.add(decode(o));
            return out;
        };
    }

    /**
     * The from function is ignored here because this stub only decodes; DataFixerUpper's xmap also
     * uses from when encoding.
     */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return json -> to.apply(decode(json));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public A decode(Map<String, Object> map) {
                if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
                return self.decode(map.get(name));
            }
        };
    }
}
