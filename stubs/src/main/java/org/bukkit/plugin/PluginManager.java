// Stand-in (stubs/): listeners, permissions and plug-in state.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    void addPermission(Permission perm);
    Plugin getPlugin(String name);
    void disablePlugin(Plugin plugin);
}
