// Example host's Mixin service: applies the mod's mixins, as a loader does, to the game's and the mod's classes.
package example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * The host's part of Mixin: its service (class and bytecode providers, the container, the client side), and a
 * class loader that runs every class of the project's own folders (the stand-in game, the mod, the host, the
 * tests) through Mixin's transformer with the configs the start's loader names: NeoForge's
 * {@code neoforge.mods.toml} ({@code [[mixins]] config}) or Fabric's {@code fabric.mod.json} ({@code "mixins"}),
 * client lists included. Libraries (jars) come from the parent loader as they are.
 */
public final class MixinHost {
    /**
     * The one transforming loader, made on the first call to loader() under the class lock and
     * then returned by every later call; enter() and Service.findClass both go through it.
     */
    private static TransformingLoader loader;

    /**
     * Only static members are used; the class is never instantiated.
     */
    private MixinHost() {
    }

    /** Mixin set up with the start's configs, and the loader that applies them (made once). */
    public static synchronized ClassLoader loader() {
        // Set-up runs in a fixed order: the loader, the two properties, Mixin's start, the
        // transformer, MixinExtras, the configs, then the DEFAULT phase.
        if (loader == null) {
            // The loader comes first: Mixin asks for classes (the side's agent) while it starts.
            loader = new TransformingLoader(MixinHost.class.getClassLoader());
            // Both properties must be set before MixinBootstrap.init(), which reads them to pick
            // the bootstrap and service classes; they name the nested Bootstrap and Service.
            System.setProperty("mixin.bootstrapService", Bootstrap.class.getName());
            System.setProperty("mixin.service", Service.class.getName());
            MixinBootstrap.init();
            // The cast holds only because the property above made Mixin create this class as its
            // service.
            Service service = (Service) MixinService.getService();
            // MixinExtras adds its injectors to the transformer, so it is made before.
            loader.transformer = service.transformer();
            MixinExtrasBootstrap.init();
            // Each config name read from the loader's descriptor is handed to Mixin in the order
            // the file lists it.
            configs().forEach(Mixins::addConfiguration);
            // Passes the DEFAULT phase to the consumer Mixin gave Service.wire(), moving Mixin
            // from its start-up phase into the one where the added configs apply.
            service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        }
        // Set-up happens once; synchronized keeps two first callers from starting Mixin twice, and
        // being reentrant it lets Mixin's own call back into loader() during set-up return the
        // field already set.
        return loader;
    }

    /**
     * Runs {@code main} of the given class inside the transforming loader, unless it runs there already;
     * returns whether it did (the caller then returns).
     */
    public static boolean enter(Class<?> main, String[] args) {
        // The same class name is loaded twice: from the parent this returns true after running
        // main afresh inside, and the inner run, whose class came from the transforming loader,
        // gets false and goes on with its own body.
        if (main.getClassLoader() instanceof TransformingLoader) return false;
        ClassLoader inside = loader();
        // Code that looks classes up through the thread's context loader then sees the transformed
        // classes; the old context loader is not restored.
        Thread.currentThread().setContextClassLoader(inside);
        try {
            // The class is initialized inside the transforming loader; the cast to Object passes
            // args as the single String[] parameter instead of spreading it as varargs.
            Class.forName(main.getName(), true, inside).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            // Exceptions from main come out unwrapped: runtime exceptions and errors are rethrown
            // as they are, and checked ones are wrapped with their original cause.
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error error) throw error;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing class or a main that is absent or inaccessible also ends as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The mixin configs the loader's descriptor on the class path names. */
    private static List<String> configs() {
        // Stays empty when neither descriptor is on the class path, so Mixin then gets no configs.
        List<String> configs = new ArrayList<>();
        ClassLoader parent = MixinHost.class.getClassLoader();
        // Both descriptors are opened from the parent loader; try-with-resources closes whichever
        // ones are not null.
        try (InputStream fabric = parent.getResourceAsStream("fabric.mod.json");
             InputStream neoforge = parent.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            // Fabric's descriptor takes precedence; the NeoForge file is read only when there is
            // no fabric.mod.json.
            if (fabric != null) {
                for (JsonElement config : JsonParser.parseReader(new InputStreamReader(fabric, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("mixins")) {
                    // An entry is either a plain name or an object whose "config" holds it, so
                    // "a.mixins.json" and {"config": "b.mixins.json"} give those two names; the
                    // object's other keys are not read.
                    configs.add(config.isJsonObject()
                            ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            } else if (neoforge != null) {
                // Each [[mixins]] table parses to one Config in the list, and its config value is
                // the name added.
                List<Config> mixins = new TomlParser().parse(neoforge).get("mixins");
                for (Config config : mixins) configs.add(config.get("config"));
            }
        } catch (IOException e) {
            // Read failures, including those while closing the streams, surface as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return configs;
    }

    /** Loads the classes of the project's folders through Mixin's transformer; everything else from the parent. */
    private static final class TransformingLoader extends ClassLoader {
        static {
            // Registering as parallel capable makes getClassLoadingLock give a lock per class name
            // instead of the whole loader, so different classes can load at once.
            registerAsParallelCapable();
        }

        /**
         * Set by loader() once Mixin has started.
         */
        private IMixinTransformer transformer;
        /**
         * One protection domain per class-path root, shared by every class from that folder; a
         * concurrent map because loads run in parallel.
         */
        private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();

        TransformingLoader(ClassLoader parent) {
            super("mixin", parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Under the per-name lock a class is defined only once, and findLoadedClass returns
            // what an earlier thread defined.
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    String path = name.replace('.', '/') + ".class";
                    // MixinHost and its nested classes come from the parent, so the static loader
                    // field and the Service Mixin uses are the same inside and outside.
                    if (name.startsWith(MixinHost.class.getName())) return getParent().loadClass(name);
                    // The parent's resource picks the route: none means a class Mixin may
                    // generate, a non-file URL (a jar) goes to the parent unchanged, and a file
                    // URL is read, transformed and defined here.
                    URL url = getParent().getResource(path);
                    if (url == null) {
                        // Classes Mixin makes itself (the arguments of @ModifyArgs handlers).
                        byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                        // When Mixin generates nothing, the parent's own lookup decides, throwing
                        // ClassNotFoundException if it lacks the class too.
                        if (bytes == null) return getParent().loadClass(name);
                        type = defineClass(name, bytes, 0, bytes.length);
                    } else if (!url.getProtocol().equals("file")) {
                        return getParent().loadClass(name);
                    } else {
                        byte[] bytes;
                        try (InputStream in = url.openStream()) {
                            // Name and transformed name are the same since no remapping takes
                            // place.
                            bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                        // Defining with the folder's domain makes
                        // getProtectionDomain().getCodeSource() report the folder the class came
                        // from.
                        type = defineClass(name, bytes, 0, bytes.length, domain(url, path));
                    }
                }
                // Classes handed on to the parent returned earlier and are not resolved here.
                if (resolve) resolveClass(type);
                return type;
            }
        }

        /** The folder a class comes from is its code source, as with the class path's own loader. */
        private ProtectionDomain domain(URL url, String path) {
            // Cuts the class's relative path off the URL's end: file:/p/classes/com/x/A.class less
            // com/x/A.class leaves file:/p/classes/.
            String root = url.toString().substring(0, url.toString().length() - path.length());
            return domains.computeIfAbsent(root, r -> {
                try {
                    // The domain has no signers, null permissions and this loader as its class
                    // loader.
                    return new ProtectionDomain(new CodeSource(new URL(r), (Certificate[]) null), null, this, null);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** What Mixin asks of its host. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        /**
         * The phase consumer captured in wire(); loader() uses it to move Mixin to DEFAULT.
         */
        private IConsumer<MixinEnvironment.Phase> phases;

        @Override
        public String getName() {
            return "ExampleHost";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
            super.wire(phase, phaseConsumer);
            // Keeps the consumer after the base class has done its own wiring.
            phases = phaseConsumer;
        }

        IMixinTransformer transformer() {
            // Builds a new transformer from Mixin's internal factory on every call; loader() calls
            // it once.
            return getInternal(IMixinTransformerFactory.class).createTransformer();
        }

        @Override
        public IClassProvider getClassProvider() {
            return this;
        }

        @Override
        public IClassBytecodeProvider getBytecodeProvider() {
            return this;
        }

        @Override
        public ITransformerProvider getTransformerProvider() {
            // Returns null, as do the tracker and audit trail below: the host offers none of
            // these.
            return null;
        }

        @Override
        public IClassTracker getClassTracker() {
            return null;
        }

        @Override
        public IMixinAuditTrail getAuditTrail() {
            return null;
        }

        @Override
        public Collection<String> getPlatformAgents() {
            // The one agent Mixin creates for this service; its side name makes the environment a
            // client.
            return List.of(ClientSide.class.getName());
        }

        @Override
        public IContainerHandle getPrimaryContainer() {
            // A virtual container named after the service, with no files behind it.
            return new ContainerHandleVirtual(getName());
        }

        @Override
        public InputStream getResourceAsStream(String name) {
            // Resources come from the parent loader, so class files read here are the
            // untransformed ones.
            return MixinHost.class.getClassLoader().getResourceAsStream(name);
        }

        @Override
        public URL[] getClassPath() {
            // Returns an empty class path.
            return new URL[0];
        }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException {
            return findClass(name, true);
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            // Classes Mixin asks for go through the transforming loader, so they are transformed
            // like the game's own.
            return Class.forName(name, initialize, loader());
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            // Agent classes such as ClientSide come from the parent loader, bypassing the
            // transformer.
            return Class.forName(name, initialize, MixinHost.class.getClassLoader());
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            // Defaults to running transformers; the next overload defaults to no reader flags.
            return getClassNode(name, true);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
                throws ClassNotFoundException, IOException {
            // Reads the class file from the parent's resources into an ASM tree with the given
            // flags; a missing file gives ClassNotFoundException.
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, readerFlags);
                return node;
            }
        }
    }

    /** The side the host runs as: a client. */
    public static final class ClientSide extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override
        public void init() {
        }

        @Override
        public String getSideName() {
            // Gives "CLIENT", the side Mixin then applies client configs for.
            return MixinEnvironment.Side.CLIENT.name();
        }

        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            // No containers, so Mixin scans nothing beyond the configs added in loader().
            return List.of();
        }
    }

    /** Names the host's service to Mixin. */
    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override
        public String getName() {
            return "ExampleHost";
        }

        @Override
        public String getServiceClassName() {
            // Points Mixin at the nested Service class.
            return Service.class.getName();
        }

        @Override
        public void bootstrap() {
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        /**
         * Values keyed by property name.
         */
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Wraps the name; the getters unwrap it again, so only keys from resolveKey work here and
         * others fail the cast.
         */
        private record Key(String name) implements IPropertyKey {
        }

        @Override
        public IPropertyKey resolveKey(String name) {
            // A new key per call; equal names share one map entry.
            return new Key(name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) values.get(((Key) key).name());
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            values.put(((Key) key).name(), value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            // A name stored with a null value returns null, not the default.
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            // A missing or null value gives the default; any other is turned to text, so 5 gives
            // "5".
            return value != null ? value.toString() : defaultValue;
        }
    }
}
