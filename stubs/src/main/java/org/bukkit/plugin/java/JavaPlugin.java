// Stand-in (stubs/): base of a plug-in's main class, bound to the PluginClassLoader that made it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private PluginClassLoader classLoader;
    private Logger logger;
    private boolean enabled;

    public JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof PluginClassLoader loader))
            throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        loader.initialize(this);
    }

    final void init(Server server, PluginDescriptionFile description, File dataFolder, PluginClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = ((standin.StandInServer) server).newPluginLogger(description.getName());
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        if (!(clazz.getClassLoader() instanceof PluginClassLoader loader))
            throw new IllegalArgumentException(clazz + " is not provided by " + PluginClassLoader.class);
        return clazz.cast(loader.plugin);
    }

    @Override
    public String getName() { return description.getName(); }
    @Override
    public PluginDescriptionFile getDescription() { return description; }
    @Override
    public Logger getLogger() { return logger; }
    @Override
    public File getDataFolder() { return dataFolder; }
    @Override
    public Server getServer() { return server; }
    @Override
    public final boolean isEnabled() { return enabled; }

    /** The host turns the plug-in on and off through its plug-in manager. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public void onEnable() {}
    @Override
    public void onDisable() {}

    /** A command this plug-in declares in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = ((standin.StandInServer) server).getPluginCommand(name.toLowerCase());
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** A file inside the plug-in jar, or null. */
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
