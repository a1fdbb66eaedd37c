/*
 * Runs Robolectric's test runner with two additions so that the app's reads of the time of day
 * reach WallClock. When a sandbox's class loader is configured, clockReaders supplies the app
 * classes to instrument. On its first call it finds the compiled classes directory from a known
 * class file on the class path, scans every class file under the app's package with ASM, and keeps
 * the non-interface classes whose methods call System.currentTimeMillis or Calendar.getInstance.
 * The result is cached in a static field for the rest of the JVM. findInterceptors appends the
 * WallClock reader that those instrumented calls go to.
 */
package online.melviza.music.player.local.player.host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;

/**
 * Robolectric's runner, with the device's wall clock: the app's classes that read the time of day are
 * instrumented as the framework's are, so that those reads reach {@link WallClock}.
 */
public class HostRunner extends RobolectricTestRunner {
    /**
     * The app's package prefix in internal (slash) form. It names both the known class's resource
     * and the folder walked under the classes root.
     */
    private static final String APP = "online/melviza/";
    /**
     * Null until the first clockReaders call fills it. It is then reused by every later test
     * method in the JVM, and clockReaders' synchronized guards the first fill.
     */
    private static List<String> clockReaders;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        // Copied into a new list so that one more interceptor can be appended after Robolectric's
        // own.
        List<Interceptor> all = new ArrayList<>(super.findInterceptors());
        all.add(new WallClock.Reader()); // after Robolectric's, which it replaces for System.currentTimeMillis
        return all;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's configuration, so its instrumented packages and classes stay
        // and the clock readers are added to them.
        InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : clockReaders()) {
            config.addInstrumentedClass(name);
        }
        return config.build();
    }

    /**
     * The app's classes (interfaces aside: Retrofit takes an instrumented one for a derived one) that call
     * System.currentTimeMillis or Calendar.getInstance.
     */
    private static synchronized List<String> clockReaders() {
        if (clockReaders == null) {
            clockReaders = new ArrayList<>();
            // A class the app is known to have; where its file lies on the class path tells where
            // the compiled classes begin.
            String known = APP + "music/player/local/player/service/PlayService.class";
            Path classes;
            try {
                // This expects the app's classes as files in a directory that the class loader can
                // give a file path for.
                classes = Paths.get(HostRunner.class.getClassLoader().getResource(known).toURI());
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            // The resource name has 8 segments (online … service, PlayService.class), so 8
            // getParent calls climb from the class file back to the classes root.
            for (int i = known.split("/").length; i > 0; i--) {
                classes = classes.getParent();
            }
            try (Stream<Path> files = Files.walk(classes.resolve(APP))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.toString().endsWith(".class")) {
                        ClassReader reader = new ClassReader(Files.readAllBytes(file));
                        // Interfaces are left out even when they call the clock.
                        if ((reader.getAccess() & Opcodes.ACC_INTERFACE) == 0 && readsClock(reader)) {
                            // ASM gives slash names; instrumentation takes dotted ones, so a/b/C
                            // becomes a.b.C.
                            clockReaders.add(reader.getClassName().replace('/', '.'));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("the app's classes cannot be read", e);
            }
        }
        return clockReaders;
    }

    private static boolean readsClock(ClassReader reader) {
        // A one-element array, so that the anonymous visitors can set the flag.
        boolean[] reads = {false};
        // Debug info and stack frames are skipped, since only method call instructions are looked
        // at.
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean isInterface) {
                        // Any call site counts, whatever the opcode or descriptor, so every
                        // overload of Calendar.getInstance matches.
                        reads[0] |= owner.equals("java/lang/System") && method.equals("currentTimeMillis")
                                || owner.equals("java/util/Calendar") && method.equals("getInstance");
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return reads[0];
    }
}
