/*
 * Starts ApiServer on a free port with the data file's text and publishes its base URL in the
 * fxj.api.host system property before the sandbox is built. A Robolectric injector over the system
 * properties then yields the Config, SDK and modes. The manifest comes from the build's
 * test_config.properties, and a sandbox with shadows and interceptors is configured from these.
 * The app runs on the sandbox main thread through Launcher, and the JVM exits once that returns.
 */
package com.aldemex.fxj.launch;

import apiserver.ApiServer;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkPicker;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.util.inject.Injector;

/**
 * The start: runs the API server stand-in on 127.0.0.1 with a data file, points the app at it
 * (system property fxj.api.host), then boots a Robolectric sandbox the way RobolectricTestRunner
 * does (robolectric.properties, test_config.properties), creates the Application from the
 * manifest and launches the MAIN/LAUNCHER activity (see Launcher). Uses Robolectric internals
 * (org.robolectric.internal.*), checked against 4.18.1 only.
 *
 * <p>Usage: java -Drobolectric.usePreinstrumentedJars=false -cp TEST_CLASSPATH
 * com.aldemex.fxj.launch.AppMain DATA_FILE
 */
public final class AppMain {
    public static void main(String[] args) throws Exception {
        // args[0] is the data file's path; the whole file is read as UTF-8.
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, and baseUrl reports the one chosen.
        ApiServer server = ApiServer.start(0, data);
        System.setProperty("fxj.api.host", server.baseUrl());
        System.out.println("API server stand-in at " + server.baseUrl());
        // Binding the system properties passes -D options such as
        // robolectric.usePreinstrumentedJars on to Robolectric's plugins.
        Injector injector =
                new Injector.Builder().bind(Properties.class, System.getProperties()).build();

        // same configuration the runner computes (robolectric.properties -> sdk=35, modes...)
        Method anchor = AppMain.class.getMethod("main", String[].class);
        Configuration configuration =
                injector.getInstance(ConfigurationStrategy.class).getConfig(AppMain.class, anchor);
        Config config = configuration.get(Config.class);

        // same app manifest + compiled resources the tests use
        Properties build = new Properties();
        try (InputStream in =
                AppMain.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            build.load(in);
        }
        AndroidManifest manifest = new AndroidManifest(
                Paths.get(build.getProperty("android_merged_manifest")), null, null,
                Collections.emptyList(), build.getProperty("android_custom_package"),
                Paths.get(build.getProperty("android_resource_apk")));
        // selectSdks can return several SDKs; only the first is used.
        Sdk sdk = injector.getInstance(SdkPicker.class).selectSdks(configuration, manifest).get(0);

        // the sandbox (instrumenting class loader + shadows), as RobolectricTestRunner sets it up
        ShadowProviders shadowProviders = injector.getInstance(ShadowProviders.class);
        Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
        InstrumentationConfiguration.Builder instrumentation = InstrumentationConfiguration.newBuilder();
        AndroidConfigurer configurer = new AndroidConfigurer(shadowProviders);
        // configure applies the Android instrumentation rules and interceptors first, then
        // withConfig adds what this Config asks for.
        configurer.configure(instrumentation, interceptors);
        configurer.withConfig(instrumentation, config);
        AndroidSandbox sandbox = injector.getInstance(SandboxManager.class).getAndroidSandbox(
                instrumentation.build(), sdk,
                configuration.get(ResourcesMode.Mode.class),
                configuration.get(LooperMode.Mode.class),
                configuration.get(SQLiteMode.Mode.class),
                configuration.get(GraphicsMode.Mode.class));
        sandbox.updateModes(configuration.get(SQLiteMode.Mode.class));
        sandbox.updateConfigurationRegistry(configuration);
        // Adding config.shadows() to the base shadow map makes any shadow classes named in the
        // configuration apply as they do in tests.
        ShadowMap shadowMap =
                shadowProviders.getBaseShadowMap().newBuilder().addShadowClasses(config.shadows()).build();
        sandbox.replaceShadowMap(shadowMap);
        sandbox.configure(
                injector.getInstance(ClassHandlerBuilder.class).build(shadowMap,
                        new AndroidSdkShadowMatcher(sdk.getApiLevel()), interceptors,
                        Collections.emptyList()),
                interceptors);

        sandbox.runOnMainThread(() -> {
            // Setting the context class loader makes lookups through the thread's context loader
            // find the sandbox's instrumented classes.
            Thread.currentThread().setContextClassLoader(sandbox.getRobolectricClassLoader());
            sandbox.getTestEnvironment().setUpApplicationState("AppMain", configuration, manifest);
            try {
                // Launcher must be loaded by the sandbox class loader, like a test class
                Class<?> launcher = sandbox.bootstrappedClass(Launcher.class);
                launcher.getMethod("launch").invoke(null);
            } catch (ReflectiveOperationException e) {
                // Reflection wraps the launch's own exception in InvocationTargetException, so the
                // cause is rethrown when present.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            } finally {
                // Tear-down sits in finally so it runs even when the launch throws.
                sandbox.getTestEnvironment().tearDownApplication();
            }
        });
        System.exit(0); // Robolectric leaves non-daemon threads behind
    }

    private AppMain() {}
}
