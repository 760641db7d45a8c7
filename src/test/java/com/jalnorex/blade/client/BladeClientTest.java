package com.jalnorex.blade.client;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.WeaponLevelMod;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.blade.client.render.BeamCannonRenderer;
import com.jalnorex.blade.client.render.MeteorRenderer;
import com.jalnorex.blade.client.render.NoopFxRenderer;
import com.jalnorex.blade.client.render.RisenHostZombieRenderer;
import com.jalnorex.blade.client.render.SlashWaveRenderer;
import com.jalnorex.blade.config.BladeSkillConfig;
import com.jalnorex.blade.entity.BeamCannonEntity;
import com.jalnorex.blade.entity.ModEntities;
import com.jalnorex.blade.entity.RisenRiteEntity;
import com.jalnorex.blade.entity.ShockRingEntity;
import com.jalnorex.blade.particle.BladeParticle;
import com.jalnorex.blade.particle.ModParticles;
import com.jalnorex.blade.skill.SkillManager;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client half of the blade skills, driven through the host's keyboard, client tick, frames and packets. */
class BladeClientTest {
    private static final int KEY = GLFW.GLFW_KEY_R;
    /**
     * The world is new for each test, but Minecraft.getInstance() is the same client for all of
     * them.
     */
    private final TestWorld world = TestWorld.create();
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void settleClient() {
        // Client skill state is static: let an earlier test's cooldown, notice and shake run out.
        for (int i = 0; i < 20 || ClientSkillHandler.getLocalCooldown() > 0 || ClientSkillHandler.isDenied(); i++) mc.tick();
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++) world.level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        // Clearing the sounds lets `played` see only the sounds from this test.
        mc.getSoundManager().clearPlayed();
    }

    @AfterEach
    void releaseKeyAndLogOut() {
        // Releasing the key and ticking once keeps the next test from starting with the key held.
        mc.releaseKey(KEY);
        mc.tick();
        // The next test's player has the same UUID: logging out makes the server forget this one's skill state.
        world.server.getPlayerList().remove(world.player);
    }

    private void hold(WeaponAffix skill, net.minecraft.world.item.Item item) {
        ItemStack stack = new ItemStack(item);
        // Puts the skill on the weapon directly, with no stone involved.
        stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow().addAffix(skill, 1.0);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    private void both(int ticks) {
        // Ticks the server and then the client each step, so packets in both directions are
        // handled.
        for (int i = 0; i < ticks; i++) { world.server.tick(); mc.tick(); }
    }

    /** Taps the cast key: press, one tick, release, one tick. */
    private void tap() {
        mc.pressKey(KEY);
        both(1);
        mc.releaseKey(KEY);
        both(1);
    }

    private boolean played(net.minecraft.sounds.SoundEvent sound, float pitch, float volume) {
        return mc.getSoundManager().getPlayed().stream()
                .anyMatch(s -> s.getSound() == sound && s.getPitch() == pitch && s.getVolume() == volume);
    }

    private GuiGraphics.DrawnText drawn(GuiGraphics g, String text) {
        return g.texts().stream().filter(t -> t.plain().equals(text)).findFirst().orElse(null);
    }

    @Test
    void castKey() {
        hold(WeaponAffix.SHOCK_RING, Items.DIAMOND_SWORD);
        mc.pressKey(KEY);
        both(20);
        assertTrue(SkillManager.isCharging(world.player.getUUID()), "the press sent a begin");
        mc.releaseKey(KEY);
        // Only a client tick happens here; the cast is already seen on the server when the next
        // line reads it.
        mc.tick();
        int cd = SkillManager.remainingCooldown(world.player.getUUID());
        assertFalse(SkillManager.isCharging(world.player.getUUID()));
        assertTrue(cd > 0, "the release cast");
        // CAST came back: the skill's own sound and the HUD cooldown.
        assertEquals(cd, ClientSkillHandler.getLocalCooldown());
        assertTrue(played(SoundEvents.BLAZE_SHOOT, 1.1F, 0.6F));

        // A press during the cooldown is denied, and the notice reaches the HUD.
        assertNull(drawn(mc.renderFrame(0F), "刃技无法释放"));
        tap();
        assertNotNull(drawn(mc.renderFrame(0F), "刃技无法释放"));

        // With no skill in hand the denial shows too, without a skill name.
        for (int i = 0; i < 10; i++) mc.tick();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        tap();
        GuiGraphics g = mc.renderFrame(0F);
        // The whole HUD text is just the notice, so no skill name is drawn for a stick.
        assertEquals("刃技无法释放", g.allText());
    }

    @Test
    void castKeyDoesNothingWhileSkillsAreDisabled() {
        hold(WeaponAffix.SLASH_WAVE, Items.DIAMOND_SWORD);
        BladeSkillConfig.ENABLED.set(false);
        try {
            mc.pressKey(KEY);
            both(3);
            assertFalse(SkillManager.isCharging(world.player.getUUID()));
            // With skills turned off, holding the key adds no pose layer.
            assertTrue(PlayerAnimationAccess.getPlayerAnimLayer(mc.player).getLayers().isEmpty());
        } finally {
            BladeSkillConfig.ENABLED.set(true);
        }
    }

    @Test
    void impactFeedback() {
        hold(WeaponAffix.SHOCK_RING, Items.DIAMOND_SWORD);
        var zombie = world.spawn(EntityType.ZOMBIE, 2, 64, 0);
        zombie.setNoAi(true); // stays in the ring, and its rolled affixes stay out of the hit
        com.jalnorex.monster.MonsterCapabilityHandler.getCapability(zombie).ifPresent(c -> c.setAffixes(new java.util.ArrayList<>()));
        tap();
        // Only the server ticks here, for up to 60 ticks, until the hit sound plays.
        for (int i = 0; i < 60 && !played(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6F, 0.5F); i++) world.server.tick();
        assertTrue(played(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6F, 0.5F), "a ring hit sent IMPACT");

        mc.renderFrame(0F);
        // The camera angles are yaw, pitch and roll; the shake shows up in the roll.
        float[] shaken = mc.getCameraAngles();
        assertNotEquals(0F, shaken[2], "the shake rolls the camera");
        // Hit-stop: the next client ticks stop the swing.
        mc.player.swing(InteractionHand.MAIN_HAND);
        mc.tick();
        assertFalse(mc.player.swinging);
        // The shake fades out within its 8 ticks.
        for (int i = 0; i < 8; i++) mc.tick();
        mc.renderFrame(0F);
        // Once the shake has faded, the camera has the player's own yaw and pitch and zero roll.
        assertArrayEquals(new float[] {mc.player.getYRot(), mc.player.getXRot(), 0F}, mc.getCameraAngles());
    }

    @Test
    void hud() {
        assertInstanceOf(com.jalnorex.blade.client.gui.SkillHudOverlay.class,
                ForgeGui.getOverlays().get(ResourceLocation.fromNamespaceAndPath("weaponlevel", "bladeart_skill")));
        // With an empty hand, the HUD draws no text.
        assertEquals("", mc.renderFrame(0F).allText(), "no skill, no HUD");

        hold(WeaponAffix.SHOCK_RING, Items.DIAMOND_SWORD);
        GuiGraphics.DrawnText ready = drawn(mc.renderFrame(0F), "震荡·冲击");
        assertNotNull(ready);
        assertEquals(0xFFFFD24A, ready.color(), "gold when ready");
        tap();
        GuiGraphics.DrawnText cooling = drawn(mc.renderFrame(0F), "震荡·冲击");
        assertNotNull(cooling);
        assertEquals(0xFF8A7A5A, cooling.color(), "dim while cooling down");
    }

    @Test
    void chargePose() {
        hold(WeaponAffix.SLASH_WAVE, Items.DIAMOND_SWORD);
        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(mc.player);
        mc.pressKey(KEY);
        // Eight ticks is more than the six the raise takes.
        both(8);
        assertEquals(1, stack.getLayers().size());
        assertInstanceOf(ChargePose.class, stack.getLayers().get(0).animation());
        Vec3f arm = rightArm();
        assertArrayEquals(new float[] {-125F, -18F, -32F}, new float[] {arm.getX(), arm.getY(), arm.getZ()}, 1e-4F,
                "fully raised after 6 ticks");
        // Skills turned off mid-charge take the pose down; turned back on, the held key raises it again.
        BladeSkillConfig.ENABLED.set(false);
        try {
            // One tick with skills turned off is enough to take the layer down.
            both(1);
            assertTrue(stack.getLayers().isEmpty());
        } finally {
            BladeSkillConfig.ENABLED.set(true);
        }
        // The key is still held, so after skills are turned back on one tick raises the pose
        // again.
        both(1);
        assertEquals(1, stack.getLayers().size());
        mc.releaseKey(KEY);
        both(1);
        assertTrue(stack.getLayers().isEmpty());
        assertEquals(Vec3f.ZERO, rightArm(), "back at rest");
    }

    /** The local player's right arm as a frame poses it. */
    private Vec3f rightArm() {
        // The arm pose is only read back after a frame has posed it.
        mc.renderFrame(0F);
        return mc.getPlayerPose("rightArm");
    }

    @Test
    void chargePoseSkipsTheBeamAndFollowsTheSkill() {
        hold(WeaponAffix.BEAM_CANNON, Items.BOW);
        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(mc.player);
        mc.pressKey(KEY);
        both(3);
        assertTrue(SkillManager.isCharging(world.player.getUUID()));
        assertTrue(stack.getLayers().isEmpty(), "the beam cannon charges with no pose");

        // Another skill in hand mid-charge gets its pose; a third replaces it, rising from the start.
        hold(WeaponAffix.SLASH_WAVE, Items.DIAMOND_SWORD);
        both(8);
        assertEquals(-32F, rightArm().getZ(), 1e-4F);
        hold(WeaponAffix.METEOR, Items.DIAMOND_SWORD);
        // Two ticks into METEOR's raise is not enough for it to be full.
        both(2);
        assertEquals(1, stack.getLayers().size());
        float roll = rightArm().getZ();
        assertTrue(roll > 0F && roll < 135F, "METEOR's raise, not yet full: " + roll);
    }

    @Test
    void windupsWaitOnTheClient() {
        // A rite draws its gather on the client while it waits, closing in (with smoke) as it goes.
        RisenRiteEntity rite = ModEntities.RISEN_RITE.get().create(world.level);
        rite.rite(world.player, 0, 1F, 10);
        rite.setPos(2, 64, 2);
        world.level.addFreshEntity(rite);
        both(2);
        assertTrue(mc.particleEngine.count(ParticleTypes.SOUL_FIRE_FLAME) > 0, "the gather");
        assertEquals(0, mc.particleEngine.count(ParticleTypes.SMOKE));
        both(4);
        assertTrue(mc.particleEngine.count(ParticleTypes.SMOKE) > 0, "smoke past a third of the gather");

        // A beam held back by a windup stays where the server holds it.
        BeamCannonEntity beam = ModEntities.BEAM_CANNON.get().create(world.level);
        beam.launch(world.player, new Vec3(1, 0, 0), 0F, 1F, 12);
        // The delay holds the beam in place; after three ticks the client copy must be at the
        // server's position.
        beam.setDelay(5);
        beam.setPos(0, 70, 0);
        world.level.addFreshEntity(beam);
        both(3);
        assertEquals(beam.position(), mc.level.getEntity(beam.getId()).position());
    }

    @Test
    void particles() {
        List<ParticleType<?>> types = List.of(ModParticles.SLASH.get(), ModParticles.BLAST.get(),
                ModParticles.FLAME.get(), ModParticles.ARC.get(), ModParticles.SPARK.get());

        // A cast's shock rings reach the client (as the server's tracking sends them) and draw there.
        hold(WeaponAffix.SHOCK_RING, Items.DIAMOND_SWORD);
        tap();
        // The rings are collected on the server now, so their removal can be watched later.
        List<ShockRingEntity> rings = world.level.getEntitiesOfClass(ShockRingEntity.class, world.player.getBoundingBox().inflate(8));
        mc.tick();
        assertTrue(mc.particleEngine.count(ModParticles.ARC.get()) > 0, "the warning ring");
        // Past the windup, the ring expands and draws its blast particles.
        both(BladeSkillConfig.RING_WINDUP_TICKS.get() + 2);
        assertTrue(mc.particleEngine.count(ModParticles.BLAST.get()) > 0, "the expanding ring");
        // Every particle of the five mod types is drawn as a BladeParticle.
        assertTrue(mc.particleEngine.getParticles().stream()
                .filter(p -> types.contains(p.getSpawnType())).allMatch(p -> p instanceof BladeParticle));

        // Once the rings are gone the particles run out and remove themselves.
        for (int i = 0; i < 200 && rings.stream().anyMatch(r -> !r.isRemoved()); i++) both(1);
        assertTrue(rings.stream().allMatch(r -> r.isRemoved()));
        // Twenty client ticks give the particles time to run out.
        for (int i = 0; i < 20; i++) mc.tick();
        assertTrue(mc.level.getEntitiesOfClass(ShockRingEntity.class, mc.player.getBoundingBox().inflate(8)).isEmpty());
        for (ParticleType<?> type : types) assertEquals(0, mc.particleEngine.count(type));
    }

    @Test
    void renderers() {
        // Four casts back to back: their entities reach the client level, and a frame draws each through its type's renderer.
        world.force(BladeSkillConfig.COOLDOWN_MULTIPLIER, 0.0);
        try {
            ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
            chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow().addAffix(EquipmentAffix.RISEN_HOST);
            world.player.setItemSlot(EquipmentSlot.CHEST, chest);
            tap(); // the armour's risen host
            for (WeaponAffix skill : List.of(WeaponAffix.SLASH_WAVE, WeaponAffix.METEOR, WeaponAffix.BEAM_CANNON)) {
                // Only a bow takes BEAM_CANNON.
                hold(skill, skill == WeaponAffix.BEAM_CANNON ? Items.BOW : Items.DIAMOND_SWORD);
                tap();
            }
        } finally {
            world.restoreConfig();
        }
        // One more tick lets the last cast's entities reach the client level.
        both(1);
        mc.renderFrame(0F);
        Map<EntityType<?>, Minecraft.EntityDraw> drawn = new HashMap<>();
        // Only one draw is kept per entity type; a later draw replaces an earlier one.
        mc.getEntityDraws().forEach(d -> drawn.put(d.entity().getType(), d));
        Map<EntityType<?>, Class<?>> renderers = Map.of(ModEntities.SLASH_WAVE.get(), SlashWaveRenderer.class,
                ModEntities.BEAM_CANNON.get(), BeamCannonRenderer.class, ModEntities.METEOR.get(), MeteorRenderer.class,
                ModEntities.RISEN_HOST.get(), RisenHostZombieRenderer.class, ModEntities.SHOCK_RING.get(), NoopFxRenderer.class,
                ModEntities.RISEN_RITE.get(), NoopFxRenderer.class);
        renderers.forEach((type, renderer) -> {
            Minecraft.EntityDraw d = drawn.get(type);
            assertNotNull(d, type + " in the frame");
            assertInstanceOf(renderer, d.renderer());
            assertSame(mc.level, d.entity().level(), "a client copy");
            // The effect renderers cull their entity; the others draw with their own texture.
            assertEquals(renderer == NoopFxRenderer.class ? null : WeaponLevelMod.rl("textures/entity/" + type.getKey().getPath() + ".png"), d.texture());
        });
    }
}
