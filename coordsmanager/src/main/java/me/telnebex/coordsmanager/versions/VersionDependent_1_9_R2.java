/*
 * Binds the plugin to CraftBukkit 1.9 R2. The code matches the 1.9 R1 binding except for the
 * CraftServer package and the hologram class. The constructor sets the inherited helper fields,
 * and registerCommands adds each optional command only when its config flag is true. stopServer
 * cancels the plugin's tasks and listeners before disabling it. createHologram returns the R2
 * hologram.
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
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_9_R2;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_8_R2;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VersionDependent_1_9_R2 extends VersionDependent implements Listener {

    /**
     * The 1_9_R1 action bar and boss bar helpers and the 1_8_R2 hover event and objective helpers
     * are also used here.
     */
    public VersionDependent_1_9_R2()
    {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_8_R2();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_8_R2();
    }

    @Override
    public void registerCommands(JavaPlugin coordsManager) {
        // getCommand returns null unless "coordsmanager" is declared in the plugin descriptor, so
        // that declaration is a precondition.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());
        CCommandGPS cCommandGPS = new CCommandGPS();
        CCommandCoords cCommandCoords = new CCommandCoords();
        CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        CCommandBiome cCommandBiome = new CCommandBiome();
        // The cast requires a CraftBukkit 1.9 R2 server, because getCommandMap is called on the
        // CraftBukkit class here.
        CraftServer craftServer = (CraftServer) coordsManager.getServer();
        // With "coordsmanager" as the fallback prefix, each registered command also answers to
        // coordsmanager:<name>. A command whose flag is false never enters the map.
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
        // Finds the loaded plugin instance by its class.
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
        // Cancelling tasks and unregistering listeners first keeps plugin code from running while
        // it is being disabled.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    @Override
    public IHologram createHologram(Player player, Location pos, String name) {
        return new Hologram_1_9_R2(player,pos,name);
    }
}
