/*
 * Declares registering commands for a given plugin and stopping the server.
 */
package me.telnebex.coordsmanager.versions;

import org.bukkit.plugin.java.JavaPlugin;

public interface IVersionDependent {

	public void registerCommands(JavaPlugin plugin);
	
	public void stopServer();
	
	
	
}
