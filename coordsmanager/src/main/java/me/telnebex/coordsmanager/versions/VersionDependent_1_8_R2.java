/*
 * Adapts the plugin to a CraftBukkit server with v1_8_R2 internals. The constructor fills the
 * inherited helper fields with implementations chosen for this revision, and registerCommands
 * wires the main command and each config-enabled subcommand into the server's command map under
 * the "coordsmanager" prefix. stopServer shuts the plugin down, and createHologram returns a
 * hologram built for this revision.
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
import me.telnebex.coordsmanager.versions.bossbar.BossBar_1_8_R2;
import me.telnebex.coordsmanager.versions.gethoverevent.GetHoverEvent_1_8_R2;
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_8_R2;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_8_R2;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_8_R2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VersionDependent_1_8_R2 extends VersionDependent implements Listener
{

    /**
     * Assigns the four helper fields inherited from VersionDependent; nothing else here sets them,
     * so code reading them depends on this constructor having run.
     */
    public VersionDependent_1_8_R2()
    {
        sendActionBar = new SendActionBar_1_8_R2();
        getHoverEvent = new GetHoverEvent_1_8_R2();
        bossBar = new BossBar_1_8_R2();
        registerNewObjective = new RegisterNewObjective_1_8_R2();
    }

    public void registerCommands(JavaPlugin coordsManager)
    {
        // Precondition: "coordsmanager" must be declared in the plugin description, since
        // getCommand returns null for undeclared names and setExecutor would then throw.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());

        // These four are built even when their flag is off, and then they are simply never
        // registered.
        CCommandGPS cCommandGPS = new CCommandGPS();
        CCommandCoords cCommandCoords = new CCommandCoords();
        CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        CCommandBiome cCommandBiome = new CCommandBiome();

        // Throws ClassCastException on any server that is not CraftBukkit of this revision.
        CraftServer craftServer = (CraftServer) coordsManager.getServer();

        // Each flag is checked on its own, so any subset can be registered; a command is stored as
        // "coordsmanager:<label>" and, when that label is free, under its bare label too.
        if (Configuration.getInstance().isTrue("gps")) craftServer.getCommandMap().register("coordsmanager", cCommandGPS);
        if (Configuration.getInstance().isTrue("coords")) craftServer.getCommandMap().register("coordsmanager", cCommandCoords);
        if (Configuration.getInstance().isTrue("send-coords")) craftServer.getCommandMap().register("coordsmanager", cCommandSendCoords);
        if (Configuration.getInstance().isTrue("biome")) craftServer.getCommandMap().register("coordsmanager", cCommandBiome);
        if (Configuration.getInstance().isTrue("ctp")) craftServer.getCommandMap().register("coordsmanager", new CCommandCTP());
    }

    /**
     * Cancels the plugin's tasks and unregisters its listeners before disabling it; the
     * command-map entries added by registerCommands are left in place.
     */
    public void stopServer()
    {
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    /**
     * Passes the arguments unchanged to the hologram class for this revision; callers see it only
     * through IHologram.
     */
    public IHologram createHologram(Player player, Location pos, String name) {
        return new Hologram_1_8_R2(player, pos, name);
    }
}
