// Stand-in for Forge's mod loader: boots the mod once per JVM (mods.toml, @Mod, subscribers, configs, registries, setup, loot).
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods.toml entries one after another on the calling thread, then every config type from
 * config/ (SERVER included, which Forge loads per world when a server starts), then registries,
 * setup events and loot modifiers; Forge runs its stages with per-mod events on worker threads.
 */
public final class StandInLoader {
    /** Extra lines for the start's report; other parts of the stand-in (e.g. the client's renderer registry) add to it. */
    public static final List<String> REPORT = new CopyOnWriteArrayList<>();

    /** Client mod-bus events posted after client setup, if the client stand-in provides them (built by their no-arg constructors). */
    private static final String[] CLIENT_EVENTS = {
            "net.minecraftforge.client.event.RegisterKeyMappingsEvent",
            "net.minecraftforge.client.event.RegisterParticleProvidersEvent",
            "net.minecraftforge.client.event.RegisterGuiOverlaysEvent",
            "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers",
    };

    public record LoadedMod(String modId, String displayName, Object instance, FMLJavaModLoadingContext context, List<String> subscribers) { }

    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static boolean booted;
    private static RuntimeException failure;

    private StandInLoader() { }

    public static synchronized List<LoadedMod> mods() { return List.copyOf(MODS); }

    public static synchronized void boot() {
        if (failure != null) throw failure;
        if (booted) return;
        booted = true;
        try {
            doBoot();
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        } catch (Exception e) {
            failure = new IllegalStateException("Stand-in boot failed", e);
            throw failure;
        }
    }

    private static void doBoot() throws Exception {
        ClassLoader cl = Optional.ofNullable(Thread.currentThread().getContextClassLoader()).orElse(StandInLoader.class.getClassLoader());
        // 1. mods.toml
        URL toml = cl.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        Config modsToml;
        try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) { modsToml = new TomlParser().parse(r); }
        List<Config> modEntries = modsToml.getOrElse("mods", List.of());
        if (modEntries.isEmpty()) throw new IllegalStateException("mods.toml lists no [[mods]]");
        // 2. physical side
        FMLEnvironment.dist = Dist.CLIENT;
        List<Class<?>> classes = scanClasses(toml, cl);
        for (Config entry : modEntries) {
            String modId = entry.get("modId");
            ModList.get().addMod(modId);
            // 3. construct the @Mod class with its mod bus
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
            FMLJavaModLoadingContext ctx = new FMLJavaModLoadingContext(modId);
            FMLJavaModLoadingContext.setCurrent(ctx);
            ModLoadingContext.get().setActiveModId(modId);
            Object instance = construct(modClass, ctx);
            // 4. @Mod.EventBusSubscriber classes of this mod, on their bus, for this dist
            List<String> subs = new ArrayList<>();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s == null || !(s.modid().isEmpty() || s.modid().equals(modId))) continue;
                // FMLEnvironment.dist is set to CLIENT during boot, so subscribers limited to
                // DEDICATED_SERVER are never registered here, whereas Forge takes the side from
                // how the game was launched.
                if (!Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
                IEventBus bus = s.bus() == Mod.EventBusSubscriber.Bus.MOD ? ctx.getModEventBus() : MinecraftForge.EVENT_BUS;
                bus.register(c);
                subs.add(c.getName() + " (" + s.bus() + " bus)");
            }
            MODS.add(new LoadedMod(modId, entry.getOrElse("displayName", modId), instance, ctx, subs));
        }
        // 5. configs, from config/ in the working directory
        for (ModConfig.Type t : ModConfig.Type.values()) ConfigTracker.INSTANCE.loadConfigs(t, FMLPaths.CONFIGDIR.get());
        // 6. registries (blocks, items, then the rest), then the mod-bus setup events
        for (IForgeRegistry<?> reg : ForgeRegistries.all()) postAll(new RegisterEvent(reg));
        for (LoadedMod m : MODS) ForgeHooks.fireAttributeCreation(m.context().getModEventBus());
        // One event object goes to every mod's bus in turn, whereas Forge builds a separate setup
        // event for each mod.
        postAll(new FMLCommonSetupEvent());
        postAll(new FMLClientSetupEvent());
        for (String name : CLIENT_EVENTS) {
            Class<?> c;
            try { c = Class.forName(name, true, cl); } catch (ClassNotFoundException e) { continue; }
            for (LoadedMod m : MODS) {
                FMLJavaModLoadingContext.setCurrent(m.context());
                m.context().getModEventBus().post((Event) c.getDeclaredConstructor().newInstance());
            }
        }
        // the client's first resource load (makes the entity renderers; the client adds its lines to REPORT)
        if (FMLEnvironment.dist == Dist.CLIENT) net.minecraft.client.Minecraft.getInstance().reloadResources();
        // 7. global loot modifiers
        LootModifierManager.load(cl);
    }

    /** Posts one event to every mod's bus; setup events then run their enqueued work. */
    private static void postAll(Event e) {
        for (LoadedMod m : MODS) {
            FMLJavaModLoadingContext.setCurrent(m.context());
            ModLoadingContext.get().setActiveModId(m.modId());
            m.context().getModEventBus().post(e);
        }
        if (e instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
    }

    private static Object construct(Class<?> modClass, FMLJavaModLoadingContext ctx) throws Exception {
        try {
            try {
                return modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class).newInstance(ctx);
            } catch (NoSuchMethodException e) {
                return modClass.getDeclaredConstructor().newInstance();
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw e;
        }
    }

    /** Every class in the classpath root (directory or jar) that holds mods.toml, loaded without initialising. */
    private static List<Class<?>> scanClasses(URL modsToml, ClassLoader cl) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        String u = modsToml.toString();
        if (u.startsWith("jar:")) {
            String jarPath = u.substring(4, u.indexOf("!/"));
            try (JarFile jar = new JarFile(new File(new URI(jarPath)))) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Paths.get(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        }
        Collections.sort(names);
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            try {
                // Classes are loaded here to read their annotations, whereas Forge finds @Mod and
                // subscriber classes by scanning class files without loading them.
                out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
            } catch (ClassNotFoundException | LinkageError ignored) {
                // a class that cannot link (e.g. an unused optional dependency) cannot be a subscriber either
            }
        }
        return out;
    }
}
