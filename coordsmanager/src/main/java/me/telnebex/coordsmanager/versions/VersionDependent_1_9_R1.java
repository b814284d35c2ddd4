/*
 * Binds the plugin to CraftBukkit 1.9 R1. The constructor fills the helper fields inherited from
 * VersionDependent (action bar, hover event, boss bar, objective registration). registerCommands
 * attaches the main executor, then adds each optional command to the server's command map only
 * when its config flag is true. stopServer stops the plugin's scheduled tasks and listeners before
 * disabling it. createHologram returns the 1.9 R1 hologram.
 */
package me.telnebex.coordsmanager.versions;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.commands.biome.CCommandBiome;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.commands.coordsmanager.CommandCoordsManager;
import me.telnebex.coordsmanager.commands.ctp.CCommandCTP;
import me.telnebex.coordsmanager.commands.gps.CCommandGPS;
import me.telnebex.coordsmanager.commands.sendcoords.CCommandSendCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.versions.bossbar.BossBar_1_9_R1;
import me.telnebex.coordsmanager.versions.gethoverevent.GetHoverEvent_1_8_R2;
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_9_R1;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_8_R2;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VersionDependent_1_9_R1 extends VersionDependent implements Listener {

    /**
     * Action bar and boss bar use the 1_9_R1 classes; hover events and objectives use the 1_8_R2
     * classes.
     */
    public VersionDependent_1_9_R1()
    {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_8_R2();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_8_R2();
    }

    @Override
    public void registerCommands(JavaPlugin coordsManager) {
        // The "coordsmanager" command must be declared in the plugin descriptor, because
        // getCommand returns null for an undeclared name.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());
        CCommandGPS cCommandGPS = new CCommandGPS();
        CCommandCoords cCommandCoords = new CCommandCoords();
        CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        CCommandBiome cCommandBiome = new CCommandBiome();

        // The command map is reached through the CraftBukkit 1.9 R1 server class, so this cast
        // throws ClassCastException on any other server implementation.
        CraftServer craftServer = (CraftServer) coordsManager.getServer();
        // Each flag is checked on its own, so any subset of the optional commands can be on.
        // "coordsmanager" is the fallback prefix, so a command stays reachable as
        // coordsmanager:<name> even if another plugin takes its plain name.
        if (Configuration.getInstance().isTrue("gps"))
            craftServer.getCommandMap().register("coordsmanager", cCommandGPS);

        if (Configuration.getInstance().isTrue("coords"))
            craftServer.getCommandMap().register("coordsmanager", cCommandCoords);
        if (Configuration.getInstance().isTrue("send-coords"))
            craftServer.getCommandMap().register("coordsmanager", cCommandSendCoords);
        if (Configuration.getInstance().isTrue("biome"))
            craftServer.getCommandMap().register("coordsmanager", cCommandBiome);
        if (Configuration.getInstance().isTrue("ctp"))
            craftServer.getCommandMap().register("coordsmanager", new CCommandCTP());
    }

    @Override
    public void stopServer() {
        // Looks up the plugin's running instance by its class rather than taking it as a
        // parameter.
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
        // Tasks are cancelled and listeners unregistered before disabling, so no scheduled task or
        // event handler of the plugin runs during the shutdown.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    @Override
    public IHologram createHologram(Player player, Location pos, String name) {
        return new Hologram_1_9_R1(player,pos,name);
    }
}
