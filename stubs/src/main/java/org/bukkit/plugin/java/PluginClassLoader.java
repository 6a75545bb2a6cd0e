// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plug-in (a jar or a classes folder) in a class loader of its own, which looks in the
 * plug-in before its parent, reads its plugin.yml and creates its main class.
 */
public final class PluginClassLoader extends URLClassLoader {

    final Server server;
    final File dataFolder;
    public final Map<String, Object> description;
    public final JavaPlugin plugin;

    /** The data folder is the plug-in's name under pluginsFolder. */
    public PluginClassLoader(File file, Server server, File pluginsFolder) throws Exception {
        super(new URL[] {file.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
        this.server = server;
        try (InputStream in = getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        dataFolder = new File(pluginsFolder, description.get("name").toString());
        plugin = (JavaPlugin) loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> found = findLoadedClass(name);
            if (found != null) {
                return found;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
