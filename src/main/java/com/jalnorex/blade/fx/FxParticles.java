/*
 * Builds the visual particle shapes used by the skills: hit sparks, expanding rings, warning
 * circles, trails, meteor effects, beams and the gather and fade of a risen host. Methods that
 * take a ServerLevel go through burst, which uses sendParticles so the server sends one batch to
 * nearby clients. Methods that take a plain Level place particles one at a time through spawn,
 * which does nothing unless the level is client-side. The only shared inputs are the configured
 * density, which count reads on each call, and the BEAM_STEP constant, so calls can come in any
 * order.
 */
package com.jalnorex.blade.fx;

import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.particle.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 粒子表现的统一工具：各种效果形状都在这里组合。粒子是纯表现，无伤害/无状态。
 * 密度受配置 {@code PARTICLE_DENSITY} 缩放，并按招式强度 powerScale 调整。
 */
public final class FxParticles {
    /** 光束轨迹两段粒子环之间的采样距离（格）。 */
    private static final double BEAM_STEP = 1.5;

    /**
     * Holds only static helpers, so the constructor is private and the class is never
     * instantiated.
     */
    private FxParticles() {}

    /** 以配置密度缩放基础粒子数；powerScale 让高强度招式更绚丽。 */
    public static int count(int base, float powerScale) {
        // The density is read again on every call, so a config change affects the next effect
        // without any cached value.
        float density = BladeSkillConfig.PARTICLE_DENSITY.get().floatValue();
        // A density of zero or below returns 0 before the minimum of one is applied, which is what
        // lets the config turn every effect off.
        if (density <= 0f) return 0;
        // powerScale gives a weight between 0.6 at power 0 and 1.0 at power 1. For example, base 8
        // at density 1 gives 5 at power 0 (8 × 0.6 = 4.8, rounded) and 8 at power 1. Any positive
        // density yields at least one particle.
        return Math.max(1, Math.round(base * density * (0.6f + 0.4f * powerScale)));
    }

    /** 客户端单点生成，服务端调用时不做任何事。 */
    public static void spawn(Level level, ParticleOptions type,
                             double x, double y, double z,
                             double dx, double dy, double dz) {
        // On the server this returns without doing anything, so Level-based shapes called there
        // produce nothing. Server code must use the ServerLevel methods that go through burst.
        if (!level.isClientSide()) return;
        level.addParticle(type, x, y, z, dx, dy, dz);
    }

    /** 服务端批量生成（发送给附近的客户端）。 */
    public static void burst(ServerLevel level, ParticleOptions type, Vec3 at, int count,
                             double dx, double dy, double dz, double speed) {
        // Skips the network send when count has returned 0 because density is off.
        if (count <= 0) return;
        level.sendParticles(type, at.x, at.y, at.z, count, dx, dy, dz, speed);
    }

    /** 攻击命中爆点：火花向外迸。 */
    public static void hitBurst(ServerLevel level, Vec3 at, float powerScale) {
        // Two layers, each scaled separately: this mod's own spark, then vanilla electric sparks
        // with a wider spread and a higher speed.
        burst(level, ModParticles.SPARK.get(), at, count(8, powerScale), 0.25, 0.25, 0.25, 0.35);
        burst(level, ParticleTypes.ELECTRIC_SPARK, at, count(10, powerScale), 0.35, 0.35, 0.35, 0.45);
    }

    /** 月弧爆裂：斩击粒子 + 火花。 */
    public static void moonBurst(ServerLevel level, Vec3 at, float powerScale) {
        burst(level, ModParticles.SLASH.get(), at, count(10, powerScale), 0.7, 0.35, 0.7, 0.55);
        burst(level, ParticleTypes.ELECTRIC_SPARK, at, count(12, powerScale), 0.8, 0.3, 0.8, 0.6);
    }

    // =============================================================
    // 陨星落地爆炸
    // =============================================================
    public static void meteorImpact(ServerLevel level, Vec3 at, double maxRange, float powerScale) {
        // 中央白热冲击
        burst(level, ModParticles.BLAST.get(), at, count(34, powerScale), maxRange * 0.9, 0.5, maxRange * 0.9, 0.30);
        // 高速向外冲起
        burst(level, ParticleTypes.SOUL_FIRE_FLAME, at, count(50, powerScale), maxRange * 0.5, 0.3, maxRange * 0.5, 0.9);
        // 火花向四周外溅
        burst(level, ModParticles.SPARK.get(), at, count(10, powerScale), maxRange * 0.7, 0.5, maxRange * 0.7, 0.5);
        // 在地面铺开
        burst(level, ParticleTypes.SOUL_FIRE_FLAME, at.add(0, 0.3, 0), count(30, powerScale),
                maxRange, 0.2, maxRange, 0.4);
    }

    // =============================================================
    // 通用扩散环（以世界半径 radius 沿地表外扩）
    // =============================================================
    public static void expandingRing(Level level, Vec3 center, double radius, float powerScale, int baseCount) {
        // n below 3 would not read as a ring, so tiny densities and near-zero radii draw nothing.
        int n = count(baseCount, powerScale);
        if (n < 3 || radius <= 0.05) return;
        // Larger rings get more points so spacing stays even. radius/8 is clamped to the range
        // 0.85 to 2.2.
        double densityScale = Math.min(2.2, Math.max(0.85, radius / 8.0));
        // primary never falls below n and is capped at 240 unless n itself is larger. For example,
        // n=20 with radius 16 gives 20 × 2.0 = 40, while radius 4 gives 20 × 0.85 = 17, which is
        // raised back to 20.
        int primary = (int) Math.max(n, Math.min(240, n * densityScale));
        // 外部扩散环（向外带切向旋转）
        for (int i = 0; i < primary; i++) {
            double a = 2 * Math.PI * i / primary;
            // The velocity rotates the outward unit vector: 0.38 along the radius plus 0.16 along
            // the tangent, so the ring spreads out while swirling.
            double cs = Math.cos(a), sn = Math.sin(a);
            double out = 0.38, z = 0.16;
            spawn(level, ModParticles.BLAST.get(),
                    center.x + cs * radius, center.y,
                    center.z + sn * radius,
                    cs * out - sn * z, 0.07, sn * out + cs * z);
        }
        // 贴地外扩的第二圈
        int smoke = count(Math.max(14, (int) (primary * 0.7)), powerScale);
        // The smoke count is passed through count a second time, so density and powerScale apply
        // twice to this inner ring. It also has a floor of 14 before scaling.
        for (int i = 0; i < smoke; i++) {
            double a = 2 * Math.PI * i / smoke;
            double cs = Math.cos(a), sn = Math.sin(a);
            spawn(level, ParticleTypes.SOUL_FIRE_FLAME,
                    center.x + cs * radius, center.y + 0.08, center.z + sn * radius,
                    cs * 0.30, 0.05, sn * 0.30);
        }
        // 环内随机散点
        int flash = Math.max(1, primary / 4);
        // Uses a quarter of primary with a minimum of one, at random radii from 45% to 95% of the
        // ring, so the flashes stay inside it.
        for (int i = 0; i < flash; i++) {
            double a = Math.random() * Math.PI * 2;
            double rr = radius * (0.45 + Math.random() * 0.5);
            spawn(level, ParticleTypes.SMOKE,
                    center.x + Math.cos(a) * rr, center.y + 0.2, center.z + Math.sin(a) * rr,
                    0, 0.05, 0);
        }
    }

    // =============================================================
    // 预告圈（一次性瞬时点阵，不持续）
    // =============================================================
    public static void warningRing(Level level, Vec3 center, double radius, float powerScale) {
        if (radius <= 0.05) return;
        int n = count(30, powerScale);
        // Fewer than six points would not read as a circle, so low density skips the whole
        // warning, including the inward sparks.
        if (n < 6) return;
        // 圈形点阵
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            spawn(level, ModParticles.ARC.get(),
                    center.x + Math.cos(a) * radius, center.y + 0.12,
                    center.z + Math.sin(a) * radius,
                    0, 0.02, 0);
        }
        // 圈外向内飘的引导粒子
        int inward = Math.max(1, n / 4);
        for (int i = 0; i < inward; i++) {
            double a = Math.random() * Math.PI * 2;
            // The sparks start between 1.1 and 1.6 times the radius, outside the circle. Their
            // velocity is the negated outward direction, so they drift toward the center.
            double rr = radius * (1.1 + Math.random() * 0.5);
            spawn(level, ParticleTypes.ELECTRIC_SPARK,
                    center.x + Math.cos(a) * rr, center.y + 0.3, center.z + Math.sin(a) * rr,
                    -Math.cos(a) * 0.12, 0.05, -Math.sin(a) * 0.12);
        }
    }

    // =============================================================
    // 移动中沿途的斩击尾迹
    // =============================================================
    public static void slashTrail(Level level, Vec3 pos, Vec3 velocity, float powerScale) {
        // Jitter is ±0.175 blocks around pos, and each slash particle gets 3% of the movement
        // velocity so the trail follows the motion.
        int arc = count(3, powerScale);
        for (int i = 0; i < arc; i++) {
            spawn(level, ModParticles.SLASH.get(),
                    pos.x + (Math.random() - 0.5) * 0.35,
                    pos.y + (Math.random() - 0.5) * 0.35,
                    pos.z + (Math.random() - 0.5) * 0.35,
                    velocity.x * 0.03, velocity.y * 0.03, velocity.z * 0.03);
        }
        int sparkle = count(5, powerScale);
        for (int i = 0; i < sparkle; i++) {
            spawn(level, ParticleTypes.ELECTRIC_SPARK,
                    pos.x + (Math.random() - 0.5) * 0.40,
                    pos.y + (Math.random() - 0.5) * 0.40,
                    pos.z + (Math.random() - 0.5) * 0.40,
                    0, 0, 0);
        }
    }

    // =============================================================
    // 陨星飞行中沿途的火焰流
    // =============================================================
    public static void flameTrail(Level level, Vec3 pos, float progress, float powerScale) {
        // Faster flight (higher progress) adds up to 7 more base particles. The horizontal spread
        // narrows from 2.4 blocks at progress 0 to 1.0 at progress 1.
        int n = count(3 + (int) (progress * 7), powerScale);
        for (int i = 0; i < n; i++) {
            spawn(level, ModParticles.FLAME.get(),
                    pos.x + (Math.random() - 0.5) * (2.4 - progress * 1.4),
                    pos.y - 1.2 - Math.random() * 1.6,
                    pos.z + (Math.random() - 0.5) * (2.4 - progress * 1.4),
                    0, -0.12, 0);
        }
        // On about half the calls, one spark starts 2.4 to 3.8 blocks out and flies inward and
        // upward.
        if (Math.random() < 0.5) {
            // 偶发火花从外圈向内飞
            double a = Math.random() * Math.PI * 2;
            double r = 2.4 + Math.random() * 1.4;
            spawn(level, ParticleTypes.ELECTRIC_SPARK,
                    pos.x + Math.cos(a) * r, pos.y - 1.5, pos.z + Math.sin(a) * r,
                    -Math.cos(a) * 0.14, 0.12, -Math.sin(a) * 0.14);
        }
    }

    // =============================================================
    // 陨星飞行中的核心白热
    // =============================================================
    public static void meteorCore(Level level, Vec3 pos, float powerScale) {
        int n = count(5, powerScale);
        for (int i = 0; i < n; i++) {
            spawn(level, ModParticles.BLAST.get(),
                    pos.x + (Math.random() - 0.5) * 1.1,
                    pos.y + (Math.random() - 0.5) * 1.1,
                    pos.z + (Math.random() - 0.5) * 1.1,
                    0, 0, 0);
        }
        int sparks = count(6, powerScale);
        for (int i = 0; i < sparks; i++) {
            spawn(level, ModParticles.SPARK.get(),
                    pos.x + (Math.random() - 0.5) * 1.6,
                    pos.y + (Math.random() - 0.5) * 1.6,
                    pos.z + (Math.random() - 0.5) * 1.6,
                    0, 0, 0);
        }
    }

    // =============================================================
    // 白热光束 + 命中冲击
    // =============================================================
    /**
     * 在 from→to 的管线横截面上沿途放粒子环，让粗光束看起来持续向外推进。
     * 每隔 BEAM_STEP 格放一圈，按当前半径比例密度缩放。
     */
    public static void beamTrail(Level level, Vec3 from, Vec3 to, Vec3 look, double radius) {
        if (radius <= 0.05) return;
        Vec3 d = to.subtract(from);
        double len = d.length();
        // Rings are spaced about BEAM_STEP apart. A 6-block beam gives ceil(6 / 1.5) = 4 rings at
        // 1/4, 2/4, 3/4 and 4/4 of the way, so the last ring sits on `to` and none sits on `from`.
        // A zero-length beam still gets one ring.
        int rings = Math.max(1, (int) Math.ceil(len / BEAM_STEP));
        for (int i = 0; i < rings; i++) {
            Vec3 at = rings == 1 ? to : from.add(d.scale((i + 1.0) / rings));
            beamRing(level, at, look, radius);
        }
    }

    private static void beamRing(Level level, Vec3 at, Vec3 look, double radius) {
        // The ring size ignores powerScale (it is fixed at 1.0), and its base grows with radius
        // with a floor of 6. For example, radius 2 gives base 18.
        int base = Math.max(6, (int) (radius * 9));
        int n = count(base, 1.0f);
        Vec3 horizontal = new Vec3(look.x, 0, look.z);
        // A look vector that is straight up or down has no horizontal part, so the x axis is used
        // instead to keep normalize and cross from working on a zero vector.
        if (horizontal.lengthSqr() < 1e-6) horizontal = new Vec3(1, 0, 0);
        horizontal = horizontal.normalize();
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = horizontal.cross(up).normalize();
        // right and realUp span the vertical plane across the horizontal facing. If look is
        // pitched, the ring stays upright and is not tilted.
        Vec3 realUp = right.cross(horizontal).normalize();
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            double rx = Math.cos(a) * radius;
            double ry = Math.sin(a) * radius;
            double px = at.x + right.x * rx + realUp.x * ry;
            double py = at.y + right.y * rx + realUp.y * ry;
            double pz = at.z + right.z * rx + realUp.z * ry;
            // Each ring particle moves at 0.4 times look, so the rings appear to push forward
            // along the beam.
            spawn(level, ModParticles.BLAST.get(), px, py, pz,
                    look.x * 0.4, look.y * 0.4, look.z * 0.4);
        }
        // Tail sparks scatter in a cube of side radius around the ring center, moving a little
        // faster than the ring at 0.5 times look.
        int tail = count(5, 1.0f);
        for (int i = 0; i < tail; i++) {
            spawn(level, ModParticles.SPARK.get(),
                    at.x + (Math.random() - 0.5) * radius,
                    at.y + (Math.random() - 0.5) * radius,
                    at.z + (Math.random() - 0.5) * radius,
                    look.x * 0.5, look.y * 0.5, look.z * 0.5);
        }
    }

    public static void beamImpact(ServerLevel level, Vec3 at, double radius) {
        // The impact spread scales with the beam radius. Counts use a fixed power of 1.0, so only
        // the configured density changes them.
        burst(level, ModParticles.BLAST.get(), at, count(26, 1.0f), radius * 1.2, radius * 1.2, radius * 1.2, 0.4);
        burst(level, ParticleTypes.ELECTRIC_SPARK, at, count(30, 1.0f), radius * 1.4, radius * 1.4, radius * 1.4, 0.9);
        burst(level, ParticleTypes.END_ROD, at, count(18, 1.0f), radius * 0.9, radius * 0.9, radius * 0.9, 0.6);
    }

    // =============================================================
    // 幻象聚拢阶段
    // =============================================================
    /**
     * 以 ground 为圆心、随 progress 从 3 倍 radius 向内收拢的粒子环；
     * progress 超过 0.35 后环上再升腾烟尘。
     */
    public static void risenHostGather(Level level, Vec3 ground, double radius, float progress, float powerScale) {
        // Because progress is clamped, r goes from 3 × radius at progress 0 to 0.35 × radius at
        // progress 1. For example, radius 2 at progress 0.5 gives 2 × (3 − 1.325) = 3.35.
        double r = radius * (3.0 - 2.65 * clamp01(progress));
        // The point count follows the current ring size, so the ring thins out as it closes in.
        int n = count(Math.max(6, (int) (r * 6)), powerScale);
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            double cs = Math.cos(a), sn = Math.sin(a);
            spawn(level, ParticleTypes.SOUL_FIRE_FLAME,
                    ground.x + cs * r, ground.y + 0.20 + Math.random() * 1.6, ground.z + sn * r,
                    -cs * 0.25, 0.22 + Math.random() * 0.3, -sn * 0.25);
        }
        // 环上升腾烟尘
        if (progress > 0.35f) {
            // The smoke count goes through count too, so a density of zero turns it off.
            int smoke = count(Math.max(2, (int) (r * 2.5)), powerScale);
            // The smoke starts at random angles on the same ring and drifts inward and up. The
            // 0.35 check above uses the raw progress, not the clamped one.
            for (int i = 0; i < smoke; i++) {
                double a = Math.random() * Math.PI * 2;
                spawn(level, ParticleTypes.SMOKE,
                        ground.x + Math.cos(a) * r, ground.y + 0.08, ground.z + Math.sin(a) * r,
                        -Math.cos(a) * 0.10, 0.16, -Math.sin(a) * 0.10);
            }
        }
    }

    // =============================================================
    // 幻象出场 / 消散
    // =============================================================
    public static void risenHostAppear(ServerLevel level, Vec3 foot, float powerScale) {
        // Three layers with a portal effect, all centered on the host's feet, with more vertical
        // than horizontal spread for the flames.
        burst(level, ParticleTypes.SOUL_FIRE_FLAME, foot, count(24, powerScale), 0.70, 0.9, 0.70, 0.5);
        burst(level, ParticleTypes.SMOKE, foot, count(16, powerScale), 0.8, 0.4, 0.8, 0.3);
        burst(level, ParticleTypes.PORTAL, foot, count(14, powerScale), 0.5, 0.7, 0.5, 0.4);
    }

    /**
     * Mirrors risenHostAppear but with more flame and large smoke in place of portal particles,
     * and with lower speeds.
     */
    public static void risenHostFade(ServerLevel level, Vec3 foot, float powerScale) {
        burst(level, ParticleTypes.SOUL_FIRE_FLAME, foot, count(30, powerScale), 0.6, 1.1, 0.6, 0.35);
        burst(level, ParticleTypes.SMOKE, foot, count(20, powerScale), 0.7, 0.5, 0.7, 0.25);
        burst(level, ParticleTypes.LARGE_SMOKE, foot, count(10, powerScale), 0.5, 0.4, 0.5, 0.2);
    }

    /**
     * Keeps progress outside 0 to 1 from pushing the gather radius beyond 3 × radius or below 0.35
     * × radius.
     */
    private static float clamp01(float v) { return Math.max(0f, Math.min(1f, v)); }
}
