/*
 * Client-side particle whose five styles share one motion and fade model. The constructor fixes
 * lifetime, gravity and tint for each style. Each tick advances age, moves the particle by its
 * velocity, applies gravity and a per-style damping factor, then eases the size from baseSize
 * toward endSize and sets alpha from a per-style curve of normalized age t. The nested Provider
 * record binds a sprite set, a style and a size pair, so the particle system can build instances
 * from spawn position and velocity.
 */
package com.jalnorex.blade.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * 单一通用粒子的五种变体，靠寿命、阻尼、着色与透明度曲线区分：
 *
 *   SLASH：短寿命，缓出渐隐
 *   BLAST：前半保持不透明，后半线性渐隐
 *   FLAME：暖色着色，缓慢上漂，平方渐隐
 *   ARC：快速淡入，长寿命，随后渐隐
 *   SPARK：偏蓝着色，短寿命，缓出渐隐
 */
public class BladeParticle extends TextureSheetParticle {

    public enum Style { SLASH, BLAST, FLAME, ARC, SPARK }

    private final SpriteSet sprites;
    private final Style style;
    private final float baseSize;
    private final float endSize;

    protected BladeParticle(ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd,
                            SpriteSet sprites, Style style, float baseSize, float endSize) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        this.style = style;
        this.baseSize = baseSize;
        this.endSize = endSize;
        // Reassigning the velocity after super keeps exactly the velocity passed in, replacing
        // whatever the base constructor stored.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.lifetime = lifetimeOf(style);
        this.gravity = gravityOf(style);
        // tick is overridden without calling super, so the base friction handling does not run;
        // this class's tick applies its own gravity and damping instead.
        this.hasPhysics = false;
        this.friction = 0.0F;
        this.speedUpWhenYMotionIsBlocked = false;
        // Starts on the first sprite of the set; tick then picks frames by age.
        this.setSprite(sprites.get(0, this.lifetime));
        switch (style) {
            case FLAME -> {
                this.quadSize = baseSize;
                this.rCol = 1.0F;
                this.gCol = 0.92F;
                this.bCol = 0.72F;
            }
            case SPARK -> {
                this.quadSize = baseSize;
                this.rCol = 0.72F;
                this.gCol = 0.88F;
                this.bCol = 1.0F;
            }
            default -> {
                this.quadSize = baseSize;
                this.rCol = 1.0F;
                this.gCol = 1.0F;
                this.bCol = 1.0F;
            }
        }
        // The bounding box is kept equal to the drawn quad size, here and again on every tick.
        this.setSize(this.quadSize, this.quadSize);
    }

    private static int lifetimeOf(Style style) {
        return switch (style) {
            case SLASH -> 8;
            case BLAST -> 11;
            case FLAME -> 14;
            case ARC -> 16;
            case SPARK -> 9;
        };
    }

    private static float gravityOf(Style style) {
        return switch (style) {
            case FLAME -> -0.035F;  // 负重力：火向上飘散
            default -> 0.0F;
        };
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // Age is compared before it is incremented, so the particle lives for lifetime ticks with
        // t running from 1/lifetime up to exactly 1, then is removed on the next tick.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        float t = (float) this.age / this.lifetime;
        this.setSpriteFromAge(this.sprites);
        this.x += this.xd;
        this.y += this.yd;
        this.z += this.zd;
        // Gravity is subtracted, so FLAME's -0.035 adds 0.035 to upward speed each tick before
        // damping.
        this.yd -= this.gravity;
        // Damping compounds each tick: ARC at 0.80 keeps about 0.33 of its speed after five ticks
        // (0.8^5).
        float damping = switch (style) {
            case ARC -> 0.80F;
            case BLAST -> 0.955F;
            case FLAME -> 0.94F;
            default -> 0.86F;
        };
        this.xd *= damping;
        this.yd *= damping;
        this.zd *= damping;

        // 尺寸：按缓出曲线从 baseSize 过渡到 endSize
        float size = baseSize + (endSize - baseSize) * easeOut(t);
        this.quadSize = size;
        this.setSize(size, size);

        this.alpha = fadeOf(style, t);
    }

    private static float easeOut(float t) {
        // Cubic ease-out: at t=0.5 it gives 0.875, so most of the size change happens early.
        return 1.0F - (float) Math.pow(1.0F - t, 3.0);
    }

    private float fadeOf(Style style, float t) {
        return switch (style) {
            // Mirror of easeOut: alpha is 0.125 at t=0.5 and reaches 0 at t=1.
            case SLASH, SPARK -> 1.0F - easeOut(t);
            // Fades in until t=1/6, where t*6 clamps to 1, then scales by 1-t²; at t=0.5 alpha is
            // 0.75.
            case ARC -> Mth.clamp(t * 6.0F, 0.0F, 1.0F) * (1.0F - t * t);
            // Holds full alpha until t=0.55, then falls linearly to 0 at t=1; t=0.775 gives 0.5.
            case BLAST -> t < 0.55F ? 1.0F : 1.0F - (t - 0.55F) / 0.45F;
            // Quadratic fade: alpha is 0.25 at t=0.5.
            case FLAME -> (1.0F - t) * (1.0F - t);
        };
    }

    @Override
    public float getU0() {
        // Falls back to 0 when no sprite is set; the same guard is used for the other three UV
        // edges.
        return this.sprite != null ? this.sprite.getU0() : 0.0F;
    }

    @Override
    public float getU1() {
        return this.sprite != null ? this.sprite.getU1() : 0.0F;
    }

    @Override
    public float getV0() {
        return this.sprite != null ? this.sprite.getV0() : 0.0F;
    }

    @Override
    public float getV1() {
        return this.sprite != null ? this.sprite.getV1() : 0.0F;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return switch (style) {
            case FLAME, SPARK -> ParticleRenderType.PARTICLE_SHEET_LIT;
            default -> ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        };
    }

    @Override
    public boolean shouldCull() {
        // Never culled, so it is still drawn when its bounding box lies outside the view frustum.
        return false;
    }

    // ---- 工厂 ----

    /**
     * 粒子工厂：按精灵集、式样与起止尺寸构造 BladeParticle。
     */
    public record Provider(SpriteSet sprites, Style style, float baseSize, float endSize)
            implements ParticleProvider<SimpleParticleType> {

        /**
         * Each call builds a new particle with the record's fixed sprites, style and sizes; the
         * particle type argument is not read.
         */
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z,
                                double xd, double yd, double zd) {
            return new BladeParticle(level, x, y, z, xd, yd, zd,
                    sprites, style, baseSize, endSize);
        }
    }
}
