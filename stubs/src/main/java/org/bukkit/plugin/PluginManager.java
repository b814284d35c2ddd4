// Stand-in (stubs/): listeners, permissions and plug-in state.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    void callEvent(Event event);
    void addPermission(Permission perm);
    Permission getPermission(String name);
    Plugin getPlugin(String name);
    void enablePlugin(Plugin plugin);
    void disablePlugin(Plugin plugin);
}
