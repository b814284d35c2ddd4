// Stand-in (stubs/): the loaded plug-ins, their listeners (through HandlerList) and the permissions added.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Permission> permissions = new HashMap<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    void add(JavaPlugin plugin) { plugins.add(plugin); }

    public List<JavaPlugin> getPlugins() { return new ArrayList<>(plugins); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException, where Bukkit throws its IllegalPluginAccessException with
        // this message.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        HandlerList.register(listener, plugin);
    }

    /**
     * No thread check, unlike Bukkit, which refuses an asynchronous event called on the main
     * thread and a synchronous one called off it.
     */
    public void callEvent(Event event) { HandlerList.call(event); }

    @Override
    public void addPermission(Permission perm) {
        String name = perm.getName().toLowerCase();
        if (permissions.containsKey(name)) throw new IllegalArgumentException("The permission " + name + " is already defined!");
        permissions.put(name, perm);
    }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin p : plugins) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.log("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.log("Error occurred while enabling " + plugin.getName() + ": " + t);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.log("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
