// The launcher: does the host's part that Fabric Loader plays in the real game, and no more.
// It reads the mod's fabric.mod.json, boots the real Mixin once per JVM with the mixin configs it
// lists, and runs each session in a fresh game class loader (sharing the one transformer) that
// defines the game, the loader and Fabric API stand-ins, Brigadier and the mod, transformed.
//
// Usage: Launcher [game dir] [session file]; with no file the session is read from standard input.
package standin.launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    /**
     * Only classes in these packages go through Mixin; Fabric Loader also transforms mod classes
     * in any other package.
     */
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.fabricmc.", "com.mojang.", "com.example."};
    private static IMixinTransformer transformer;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "");
        try (BufferedReader in = args.length > 1 ? Files.newBufferedReader(Path.of(args[1]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            run(gameDir, in, System.out);
        }
    }

    /** Runs one session and returns what it printed. */
    public static String run(Path gameDir, String session) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8)) {
            run(gameDir, new BufferedReader(new StringReader(session)), out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        JsonObject mod;
        try (InputStream json = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (json == null) throw new IOException("fabric.mod.json is not on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> entrypoints = new ArrayList<>();
        // Fabric Loader also runs the "main" entrypoints before "client" ones and accepts object
        // entries naming an adapter; here each entry must be a plain string.
        mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(e -> entrypoints.add(e.getAsString()));
        List<String> mixinConfigs = new ArrayList<>();
        // fabric.mod.json also allows objects that name a config and an environment here; this
        // reader accepts only plain strings.
        mod.getAsJsonArray("mixins").forEach(e -> mixinConfigs.add(e.getAsString()));

        GameClassLoader loader = new GameClassLoader(bootMixin(mixinConfigs));
        MixinService.gameLoader = loader;
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.main.Main", true, loader)
                    .getMethod("run", Path.class, List.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, gameDir, entrypoints, in, out);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static synchronized IMixinTransformer bootMixin(List<String> mixinConfigs) {
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            mixinConfigs.forEach(Mixins::addConfiguration);
            MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            transformer = MixinService.transformerFactory.createTransformer();
        }
        return transformer;
    }

    /** Defines, child-first and through Mixin, every class that names a game type. */
    private static final class GameClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameClassLoader(IMixinTransformer transformer) {
            super("game", Launcher.class.getClassLoader());
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!isGameClass(name)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(type);
                return type;
            }
        }

        private static boolean isGameClass(String name) {
            for (String prefix : GAME_PACKAGES) {
                if (name.startsWith(prefix)) return true;
            }
            return false;
        }
    }
}
