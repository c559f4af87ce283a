// Stand-in for the Joget server: the application context and plugin resources, as this project calls them.
package org.joget.apps.app.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.context.ApplicationContext;

public class AppUtil {

    private static ApplicationContext applicationContext;

    /**
     * Set by the host with the beans the plugins look up by name.
     */
    public static void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Reads the resource through the thread's context class loader: under OSGi this class cannot
     * load the bundle's classes by name, so the host sets the plugin's class loader there before
     * it calls the plugin. Returns null when the resource is missing.
     */
    public static String readPluginResource(String pluginName, String resourceUrl, Object[] arguments, boolean translate, String messagePath) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceUrl)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
