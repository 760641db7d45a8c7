// Stand-in for Forge's LootModifierManager: reads the global loot modifier list and each modifier's JSON, decoding it by "type".
package net.minecraftforge.common.loot;

import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    private LootModifierManager() { }

    public static synchronized Map<ResourceLocation, IGlobalLootModifier> getAllLootMods() { return Collections.unmodifiableMap(new LinkedHashMap<>(MODIFIERS)); }

    /** Reads data/forge/loot_modifiers/global_loot_modifiers.json from every classpath root ("replace": true drops earlier entries). */
    @SuppressWarnings("unchecked")
    public static synchronized void load(ClassLoader loader) {
        MODIFIERS.clear();
        List<ResourceLocation> ids = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                Map<String, Object> list = (Map<String, Object>) Json.parse(read(url.openStream()));
                if (Boolean.TRUE.equals(list.get("replace"))) ids.clear();
                for (Object e : (List<Object>) list.getOrDefault("entries", List.of())) {
                    ResourceLocation id = ResourceLocation.parse((String) e);
                    if (!ids.contains(id)) ids.add(id);
                }
            }
            for (ResourceLocation id : ids) {
                String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
                URL url = loader.getResource(path);
                // Unlike Forge, which logs a warning and skips a modifier whose JSON is missing or
                // will not decode, this stub throws here and at the unknown-type check below. One
                // bad entry therefore fails the whole load and leaves MODIFIERS partly filled.
                if (url == null) throw new IllegalStateException("Missing loot modifier file " + path);
                Map<String, Object> json = (Map<String, Object>) Json.parse(read(url.openStream()));
                ResourceLocation type = ResourceLocation.parse((String) Objects.requireNonNull(json.get("type"), "No \"type\" in " + path));
                MapCodec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type);
                if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type + " in " + path);
                MODIFIERS.put(id, codec.decode(json));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** A minimal JSON reader: objects (Map), arrays (List), strings, numbers (Long or Double), true/false/null. */
    public static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        public static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.error("Trailing data");
            return v;
        }

        private IllegalArgumentException error(String msg) { return new IllegalArgumentException(msg + " at " + i); }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("Unexpected end");
            char c = s.charAt(i);
            if (c == '{') return object();
            if (c == '[') return array();
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            return number();
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) {
                ws();
                if (s.charAt(i) != '"') throw error("Expected key");
                String k = string();
                ws();
                if (s.charAt(i++) != ':') throw error("Expected ':'");
                m.put(k, value());
                ws();
                char c = s.charAt(i++);
                if (c == '}') return m;
                if (c != ',') throw error("Expected ',' or '}'");
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (s.charAt(i) == ']') { i++; return l; }
            while (true) {
                l.add(value());
                ws();
                char c = s.charAt(i++);
                if (c == ']') return l;
                if (c != ',') throw error("Expected ',' or ']'");
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }

        private Number number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("Unexpected character '" + s.charAt(i) + "'");
            return n.matches("-?\\d+") ? (Number) Long.parseLong(n) : (Number) Double.parseDouble(n);
        }
    }
}
