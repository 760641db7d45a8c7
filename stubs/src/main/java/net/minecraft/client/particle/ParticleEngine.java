// Stand-in for Minecraft's ParticleEngine: providers by type (sprite sets from the particle definitions), spawns particles through them and ticks them until they remove themselves.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Particle> pending = new ArrayList<>();
    protected ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
        pending.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = spriteSets.computeIfAbsent(type, t -> new MutableSpriteSet(List.of()));
        providers.put(type, registration.create(sprites));
    }

    /** Resource load: each sprite set takes the textures its particles/<id>.json lists; a missing file or texture stops the load. */
    public void reload(ResourceManager resources) {
        spriteSets.forEach((type, set) -> {
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
            Map<?, ?> json = (Map<?, ?>) resources.readJson(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json"));
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            for (Object name : (List<?>) json.get("textures")) {
                ResourceLocation tex = ResourceLocation.parse((String) name);
                if (resources.getResource(ResourceLocation.fromNamespaceAndPath(tex.getNamespace(), "textures/particle/" + tex.getPath() + ".png")).isEmpty())
                    throw new IllegalStateException("Missing texture " + tex + " for particle " + id);
                sprites.add(new TextureAtlasSprite(ResourceLocation.fromNamespaceAndPath(tex.getNamespace(), "particle/" + tex.getPath()), 0F, 1F, 0F, 1F));
            }
            set.sprites = sprites;
        });
    }

    public Map<ParticleType<?>, ParticleProvider<?>> getProviders() { return Collections.unmodifiableMap(providers); }

    /** Makes a particle through the type's provider and adds it; vanilla types without one get a plain moving particle. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        if (level == null) return null;
        ParticleType<?> type = options.getType();
        ParticleProvider provider = providers.get(type);
        Particle particle;
        if (provider != null) {
            particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        } else {
            ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
            if (key == null || !"minecraft".equals(key.getNamespace())) return null;
            particle = new PlainParticle(level, x, y, z, xd, yd, zd);
        }
        if (particle == null) return null;
        particle.spawnType = type;
        add(particle);
        return particle;
    }

    public void add(Particle particle) { pending.add(particle); }

    public void tick() {
        // No per-type cap applies here; the game evicts the oldest particles once a render type
        // holds its maximum.
        particles.addAll(pending);
        pending.clear();
        for (Particle p : new ArrayList<>(particles)) {
            p.tick();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    /** Live particles (spawned ones join at the next tick, as in the game; this lists both). */
    public List<Particle> getParticles() {
        List<Particle> all = new ArrayList<>(particles);
        all.addAll(pending);
        return all;
    }

    public long count(ParticleType<?> type) {
        return getParticles().stream().filter(p -> p.spawnType == type).count();
    }

    /** Sprite frames bound to a particle type. */
    public static class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) { this.sprites = sprites; }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            int last = sprites.size() - 1;
            // The frame is clamped to the first and last sprite, and a lifetime of zero or less
            // gives the first frame; the game divides age by lifetime with no clamp. For example,
            // with 4 sprites, age 10 and lifetime 8, the index is 10 * 3 / 8 = 3, the last frame.
            return sprites.get(lifetime <= 0 ? 0 : Math.max(0, Math.min(last, age * last / lifetime)));
        }
    }

    /** A vanilla particle with no special behaviour: it drifts with its motion and expires. */
    static class PlainParticle extends TextureSheetParticle {
        PlainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z, xd, yd, zd);
        }

        @Override
        public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_OPAQUE; }
    }
}
