// Stand-in for Minecraft's language table: translation keys resolved from assets/<ns>/lang/zh_cn.json on the classpath.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Translations come only from zh_cn.json files here, loaded lazily per namespace, while
 * Minecraft's default language table is built from en_us.json.
 */
final class Language {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private Language() { }

    /** The translation of a key, or null; each dot-separated part of the key is tried as a namespace. */
    static synchronized String get(String key) {
        String hit = TABLE.get(key);
        if (hit != null) return hit;
        load("minecraft");
        for (String part : key.split("\\.")) load(part);
        return TABLE.get(key);
    }

    private static void load(String ns) {
        if (ns.isEmpty() || !LOADED.add(ns)) return;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream("assets/" + ns + "/lang/zh_cn.json")) {
            if (in != null) TABLE.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file for namespace " + ns, e);
        }
    }

    static String format(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { sb.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { sb.append('%'); i++; continue; }
            int j = i + 1, idx = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) { idx = Integer.parseInt(pattern.substring(i + 1, j)) - 1; j += 2; }
            else if (d == 's') { idx = next++; j = i + 2; }
            else { sb.append(c); continue; }
            // An index outside args inserts an empty string here, while Minecraft treats it as a
            // format error.
            Object a = idx >= 0 && idx < args.length ? args[idx] : "";
            sb.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
            i = j - 1;
        }
        return sb.toString();
    }

    /** Parses a flat JSON object of string keys to string values. */
    static Map<String, String> parse(String s) {
        Map<String, String> out = new HashMap<>();
        int[] pos = {0};
        skip(s, pos);
        expect(s, pos, '{');
        skip(s, pos);
        if (s.charAt(pos[0]) == '}') return out;
        while (true) {
            skip(s, pos);
            String k = str(s, pos);
            skip(s, pos);
            expect(s, pos, ':');
            skip(s, pos);
            // Values are kept exactly as written, whereas Minecraft rewrites %d and %f
            // placeholders in lang files to %s. The format method here prints such placeholders
            // literally.
            out.put(k, str(s, pos));
            skip(s, pos);
            char c = s.charAt(pos[0]++);
            if (c == '}') return out;
            if (c != ',') throw new IllegalArgumentException("Expected , or } at " + (pos[0] - 1));
        }
    }

    private static void skip(String s, int[] p) { while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++; }
    private static void expect(String s, int[] p, char c) {
        if (s.charAt(p[0]) != c) throw new IllegalArgumentException("Expected " + c + " at " + p[0]);
        p[0]++;
    }
    private static String str(String s, int[] p) {
        expect(s, p, '"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(p[0]++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            char e = s.charAt(p[0]++);
            switch (e) {
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'r' -> sb.append('\r');
                case 'b' -> sb.append('\b');
                case 'f' -> sb.append('\f');
                case 'u' -> { sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; }
                default -> sb.append(e);
            }
        }
    }
}
