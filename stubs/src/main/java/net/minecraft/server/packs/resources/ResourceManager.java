// Stand-in for Minecraft's ResourceManager: the client's assets, read from the classpath (assets/<ns>/<path>).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.LootModifierManager;

public class ResourceManager {
    /** The file's bytes, or empty when no pack has it. */
    public Optional<byte[]> getResource(ResourceLocation id) {
        ClassLoader cl = Optional.ofNullable(Thread.currentThread().getContextClassLoader()).orElse(ResourceManager.class.getClassLoader());
        try (InputStream in = cl.getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
            return in == null ? Optional.empty() : Optional.of(in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file read as JSON (objects as maps, arrays as lists); fails when no pack has it. */
    public Object readJson(ResourceLocation id) {
        byte[] bytes = getResource(id).orElseThrow(() -> new IllegalStateException("Missing resource " + id));
        return LootModifierManager.Json.parse(new String(bytes, StandardCharsets.UTF_8));
    }
}
