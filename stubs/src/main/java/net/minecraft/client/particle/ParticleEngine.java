// Stand-in for Minecraft's ParticleEngine: providers by type, spawns particles through them and ticks them until they remove themselves.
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
        MutableSpriteSet sprites = spriteSets.computeIfAbsent(type, t -> new MutableSpriteSet(defaultSprites(t)));
        providers.put(type, registration.create(sprites));
    }

    /** Sprites as the atlas would bind them on resource load: one frame named after the type. */
    private static List<TextureAtlasSprite> defaultSprites(ParticleType<?> type) {
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        ResourceLocation name = key != null ? ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "particle/" + key.getPath())
                : ResourceLocation.withDefaultNamespace("missingno");
        return List.of(new TextureAtlasSprite(name, 0F, 1F, 0F, 1F));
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
