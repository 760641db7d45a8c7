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
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107225_ = lifetimeOf(style);
        this.f_107226_ = gravityOf(style);
        this.f_107219_ = false;
        this.f_172258_ = 0.0F;
        this.f_172259_ = false;
        // The starting sprite is chosen for age 0. After that, the sprite set picks one by age on
        // every tick.
        this.m_108337_(sprites.m_5819_(0, this.f_107225_));
        // Only FLAME and SPARK are tinted, warm and blue. The other styles keep white so the
        // texture colour shows unchanged.
        switch (style) {
            case FLAME -> {
                this.f_107663_ = baseSize;
                this.f_107227_ = 1.0F;
                this.f_107228_ = 0.92F;
                this.f_107229_ = 0.72F;
            }
            case SPARK -> {
                this.f_107663_ = baseSize;
                this.f_107227_ = 0.72F;
                this.f_107228_ = 0.88F;
                this.f_107229_ = 1.0F;
            }
            default -> {
                this.f_107663_ = baseSize;
                this.f_107227_ = 1.0F;
                this.f_107228_ = 1.0F;
                this.f_107229_ = 1.0F;
            }
        }
        this.m_107250_(this.f_107663_, this.f_107663_);
    }

    /**
     * Lifetimes are in ticks. They also set the range over which sprites are chosen by age.
     */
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
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Age is tested and then incremented, so the particle lives for exactly its lifetime in
        // ticks. During updates t runs above 0 and up to 1.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // For example, SLASH with a lifetime of 8 gives t = 0.125 after the first tick and 1.0 on
        // the last update.
        float t = (float) this.f_107224_ / (float) this.f_107225_;
        this.m_108339_(this.sprites);
        this.f_107212_ += this.f_107215_;
        this.f_107213_ += this.f_107216_;
        this.f_107214_ += this.f_107217_;
        // Gravity is subtracted from vertical speed each tick, so FLAME's negative value makes it
        // drift upward.
        this.f_107216_ -= this.f_107226_;
        // Damping is applied after the move, so the first step uses the full spawn velocity.
        float damping = switch (style) {
            case ARC -> 0.80F;
            case BLAST -> 0.955F;
            case FLAME -> 0.94F;
            default -> 0.86F;
        };
        this.f_107215_ *= damping;
        this.f_107216_ *= damping;
        this.f_107217_ *= damping;

        // 尺寸：按缓出曲线从 baseSize 过渡到 endSize
        float size = baseSize + (endSize - baseSize) * easeOut(t);
        this.f_107663_ = size;
        this.m_107250_(size, size);

        this.f_107230_ = fadeOf(style, t);
    }

    private static float easeOut(float t) {
        // Cubic ease-out: t = 0.5 gives 0.875, so most of the change happens early.
        return 1.0F - (float) Math.pow(1.0F - t, 3.0);
    }

    private float fadeOf(Style style, float t) {
        return switch (style) {
            case SLASH, SPARK -> 1.0F - easeOut(t);
            // ARC reaches full opacity at t = 1/6 and then falls to 0 at t = 1.
            case ARC -> Mth.m_14036_(t * 6.0F, 0.0F, 1.0F) * (1.0F - t * t);
            // BLAST holds at 1 until t = 0.55 and then falls linearly. For example, t = 0.775
            // gives 0.5.
            case BLAST -> t < 0.55F ? 1.0F : 1.0F - (t - 0.55F) / 0.45F;
            // At the halfway point FLAME is at 0.25 opacity.
            case FLAME -> (1.0F - t) * (1.0F - t);
        };
    }

    @Override
    public float m_5970_() {
        return this.f_108321_ != null ? this.f_108321_.m_118409_() : 0.0F;
    }

    @Override
    public float m_5952_() {
        return this.f_108321_ != null ? this.f_108321_.m_118410_() : 0.0F;
    }

    @Override
    public float m_5951_() {
        return this.f_108321_ != null ? this.f_108321_.m_118411_() : 0.0F;
    }

    @Override
    public float m_5950_() {
        return this.f_108321_ != null ? this.f_108321_.m_118412_() : 0.0F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return switch (style) {
            // Only FLAME and SPARK use a different render type. Every other style shares the
            // default.
            case FLAME, SPARK -> ParticleRenderType.f_107432_;
            default -> ParticleRenderType.f_107431_;
        };
    }

    @Override
    public boolean shouldCull() {
        return false;
    }

    // ---- 工厂 ----

    /**
     * 粒子工厂：按精灵集、式样与起止尺寸构造 BladeParticle。
     */
    public record Provider(SpriteSet sprites, Style style, float baseSize, float endSize)
            implements ParticleProvider<SimpleParticleType> {

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z,
                                double xd, double yd, double zd) {
            return new BladeParticle(level, x, y, z, xd, yd, zd,
                    sprites, style, baseSize, endSize);
        }
    }
}
