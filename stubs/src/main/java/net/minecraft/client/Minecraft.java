// Stand-in for Minecraft's client: the singleton with the local player and level, screens, keyboard state, client tick, a frame and resources.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    /** Size of the scaled GUI (a 1920x1080 window at GUI scale 4). */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Gui gui;
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    private final Set<Integer> heldKeys = new HashSet<>();
    private final List<int[]> keyChanges = new ArrayList<>();
    private float cameraYaw, cameraPitch, cameraRoll;
    private Map<EntityType<?>, EntityRenderer<?>> entityRenderers;
    private final ResourceManager resourceManager = new ResourceManager();
    private final List<EntityDraw> entityDraws = new ArrayList<>();
    private final Map<String, Vec3f> playerPose = new HashMap<>();
    private static final String[] PLAYER_PARTS = {"head", "body", "rightArm", "leftArm", "rightLeg", "leftLeg"};
    private static final MultiBufferSource BUFFERS = new MultiBufferSource() {};

    /** One client entity of the last frame: its type's renderer and the texture it drew with (null when the renderer culled it). */
    public record EntityDraw(Entity entity, EntityRenderer<?> renderer, ResourceLocation texture) {}

    private Minecraft() {
        this.gui = new ForgeGui(this);
    }

    public static Minecraft getInstance() {
        // Made on first call here; the game sets it once the client starts.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public ResourceManager getResourceManager() { return resourceManager; }

    // ---- joining and leaving (stand-in for the connection) ----

    /** Makes the client side for a server player: a ClientLevel for its dimension and a LocalPlayer sharing its inventory. */
    public LocalPlayer joinPlayer(ServerPlayer serverPlayer) {
        ServerLevel serverLevel = serverPlayer.serverLevel();
        if (level == null || level.getServerLevel() != serverLevel) {
            level = new ClientLevel(serverLevel);
            particleEngine.setLevel(level);
        }
        player = new LocalPlayer(level, serverPlayer);
        return player;
    }

    // ---- screens ----

    public void setScreen(Screen newScreen) {
        // No ScreenEvent.Opening or Closing is posted here, unlike Forge's client.
        Screen old = this.screen;
        if (old != null && old != newScreen) old.removed();
        // A null screen stays null here even with no level, where the game opens the title screen.
        this.screen = newScreen;
        if (newScreen != null) {
            KeyMapping.releaseAll();
            newScreen.added();
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        } else {
            // Back in game: mappings take the state of the keys still held.
            for (int k : heldKeys) KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(k), true);
        }
    }

    // ---- the host's keyboard and mouse ----

    public boolean isKeyDown(int keyCode) { return heldKeys.contains(keyCode); }
    public void pressKey(int keyCode) { setKey(keyCode, true); }
    public void releaseKey(int keyCode) { setKey(keyCode, false); }

    /** A key changes state: mappings (in game) or the open screen (presses) react now; InputEvent.Key fires at the next tick. */
    public void setKey(int keyCode, boolean down) {
        // A repeated press is dropped, so no GLFW repeat action is ever queued.
        if (down == heldKeys.contains(keyCode)) return;
        if (down) heldKeys.add(keyCode); else heldKeys.remove(keyCode);
        InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
        int mods = modifiers();
        if (!down) {
            KeyMapping.set(key, false);
        } else if (screen != null) {
            screen.keyPressed(keyCode, 0, mods);
        } else {
            KeyMapping.click(key);
            KeyMapping.set(key, true);
        }
        // Queued for the next tick, while Forge posts InputEvent.Key as the key changes.
        keyChanges.add(new int[] {keyCode, down ? InputConstants.PRESS : InputConstants.RELEASE, mods});
    }

    private int modifiers() {
        int m = 0;
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT)) m |= GLFW.GLFW_MOD_SHIFT;
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL)) m |= GLFW.GLFW_MOD_CONTROL;
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_ALT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_ALT)) m |= GLFW.GLFW_MOD_ALT;
        return m;
    }

    // ---- the client tick and a frame ----

    /** One client tick: ClientTickEvent START, InputEvent.Key per key change, screen tick, level/particles, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        List<int[]> changes = new ArrayList<>(keyChanges);
        keyChanges.clear();
        // The scancode is always 0 here, unlike the real key event.
        for (int[] c : changes) MinecraftForge.EVENT_BUS.post(new InputEvent.Key(c[0], 0, c[1], c[2]));
        if (screen != null) screen.tick();
        if (level != null) {
            if (player != null) {
                player.syncFromServer();
                PlayerAnimationAccess.getPlayerAnimLayer(player).tick();
            }
            level.tickClient();
            particleEngine.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: camera angles (ViewportEvent.ComputeCameraAngles), the level, the HUD overlays, then the open screen. Returns what was drawn. */
    public GuiGraphics renderFrame(float partialTick) {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (level != null && player != null) {
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                    partialTick, player.getViewYRot(partialTick), player.getViewXRot(partialTick), 0F);
            MinecraftForge.EVENT_BUS.post(angles);
            cameraYaw = angles.getYaw();
            cameraPitch = angles.getPitch();
            cameraRoll = angles.getRoll();
            renderLevel(partialTick);
            gui.render(graphics, partialTick);
        }
        if (screen != null) screen.render(graphics, 0, 0, partialTick);
        return graphics;
    }

    /** The level part of a frame: each client entity through its type's renderer, then the local player's model posed by its animation stack. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderLevel(float partialTick) {
        entityDraws.clear();
        Map<EntityType<?>, EntityRenderer<?>> renderers = getEntityRenderers();
        Frustum frustum = new Frustum();
        for (Entity e : level.getAllEntities()) {
            EntityRenderer r = renderers.get(e.getType());
            if (r == null) continue; // vanilla renderers are not part of the stand-in
            boolean shown = r.shouldRender(e, frustum, player.getX(), player.getEyeY(), player.getZ());
            // Light is always full bright here, the yaw is not interpolated and the pose is not
            // moved to the entity, unlike the game.
            if (shown) r.render(e, e.getYRot(), partialTick, new PoseStack(), BUFFERS, 0xF000F0);
            entityDraws.add(new EntityDraw(e, r, shown ? r.getTextureLocation(e) : null));
        }
        // the vanilla pose is at rest; the stack's layers turn each part
        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        stack.setupAnim(partialTick);
        for (String part : PLAYER_PARTS) playerPose.put(part, stack.get3DTransform(part, TransformType.ROTATION, partialTick, Vec3f.ZERO));
    }

    /** The camera yaw, pitch and roll of the last frame. */
    public float[] getCameraAngles() { return new float[] {cameraYaw, cameraPitch, cameraRoll}; }
    public List<EntityDraw> getEntityDraws() { return Collections.unmodifiableList(entityDraws); }
    /** The local player's model part rotation in the last frame (head, body, rightArm, leftArm, rightLeg, leftLeg). */
    public Vec3f getPlayerPose(String part) { return playerPose.get(part); }

    // ---- resources ----

    /** The entity renderers, made once from the registered providers (as on resource load). */
    public Map<EntityType<?>, EntityRenderer<?>> getEntityRenderers() {
        if (entityRenderers == null) reloadResources();
        return Collections.unmodifiableMap(entityRenderers);
    }

    /** Resource load: the particle definitions, then every entity renderer; the first load adds the client's registrations to the start's report. */
    public void reloadResources() {
        boolean first = entityRenderers == null;
        particleEngine.reload(resourceManager);
        entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(font));
        if (first) StandInLoader.REPORT.addAll(clientReport());
    }

    /** What the client side holds: key mappings, menu screens, particle providers, HUD overlays and entity renderers. */
    public List<String> clientReport() {
        List<String> out = new ArrayList<>();
        out.add("Key mappings (" + options.keyMappings.length + "):");
        for (KeyMapping k : options.keyMappings)
            out.add("  " + k.getName() + " = key " + k.getKey().getValue() + " [" + k.getCategory() + "]");
        out.add("Menu screens (" + MenuScreens.getRegistered().size() + "):");
        MenuScreens.getRegistered().keySet().forEach(t -> out.add("  " + ForgeRegistries.MENU_TYPES.getKey(t)));
        out.add("Particle providers (" + particleEngine.getProviders().size() + "):");
        particleEngine.getProviders().keySet().forEach(t -> out.add("  " + t));
        out.add("HUD overlays (" + ForgeGui.getOverlays().size() + "):");
        ForgeGui.getOverlays().forEach((id, o) -> out.add("  " + id + " -> " + o.getClass().getName()));
        Map<EntityType<?>, EntityRenderer<?>> renderers = entityRenderers == null ? Map.of() : entityRenderers;
        out.add("Entity renderers (" + renderers.size() + "):");
        renderers.forEach((t, r) -> out.add("  " + ForgeRegistries.ENTITY_TYPES.getKey(t) + " -> " + r.getClass().getName()));
        return out;
    }
}
