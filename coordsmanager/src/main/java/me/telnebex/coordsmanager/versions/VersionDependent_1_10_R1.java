/*
 * Implements the facade for the CraftBukkit v1_10_R1 build by wiring the shared helper classes
 * into the base fields. registerCommands sets the /coordsmanager executor and adds each optional
 * command to the server command map only when its config key is on. stopServer cancels the
 * plugin's tasks, drops its listeners and then disables it. Holograms come from the matching
 * v1_10_R1 class.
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
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_10_R1;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_8_R2;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class VersionDependent_1_10_R1 extends VersionDependent implements Listener {

    /**
     * Fills the base class's four helper fields, which the delegating facade methods need before
     * their first use.
     */
    public VersionDependent_1_10_R1() {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_8_R2();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_8_R2();
    }

    /**
     * Register plugin commands.
     */
    @Override
    public void registerCommands(JavaPlugin coordsManager) {
        // getCommand returns null when the plugin descriptor does not declare this name, so
        // "coordsmanager" must be declared there or this line throws.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());

        CCommandGPS cCommandGPS = new CCommandGPS();
        CCommandCoords cCommandCoords = new CCommandCoords();
        CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        CCommandBiome cCommandBiome = new CCommandBiome();
        // The CraftServer cast gives access to getCommandMap, so commands can be added at runtime
        // without descriptor entries. It also binds this class to the v1_10_R1 build.
        CraftServer craftServer = (CraftServer) coordsManager.getServer();

        // The "coordsmanager" argument is the fallback prefix. A registered command answers both
        // to its own label and to coordsmanager:<label>, and a command whose key is off is never
        // added.
        if (Configuration.getInstance().isTrue("gps")) craftServer.getCommandMap().register("coordsmanager", cCommandGPS);
        if (Configuration.getInstance().isTrue("coords")) craftServer.getCommandMap().register("coordsmanager", cCommandCoords);
        if (Configuration.getInstance().isTrue("send-coords")) craftServer.getCommandMap().register("coordsmanager", cCommandSendCoords);
        if (Configuration.getInstance().isTrue("biome")) craftServer.getCommandMap().register("coordsmanager", cCommandBiome);
        if (Configuration.getInstance().isTrue("ctp")) craftServer.getCommandMap().register("coordsmanager", new CCommandCTP());
    }

    /**
     * Stop plugin tasks and disable plugin.
     */
    @Override
    public void stopServer() {
        // STOP TASKS
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
        // Tasks and listeners are removed before disablePlugin, so none of them remain attached
        // when the plugin is disabled.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    @Override
    public IHologram createHologram(Player player, Location pos, String name) {
        return new Hologram_1_10_R1(player, pos, name);
    }

}
