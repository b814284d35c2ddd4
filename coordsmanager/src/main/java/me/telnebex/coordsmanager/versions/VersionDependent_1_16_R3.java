/*
 * Adapts the plugin to a CraftBukkit server with v1_16_R3 internals. The constructor fills the
 * inherited helper fields, and registerCommands wires the main command and each config-enabled
 * subcommand into the server's command map under the "coordsmanager" prefix. stopServer cancels
 * the plugin's tasks and listeners, strips those command entries again and disables the plugin.
 * createHologram returns a hologram for this revision, and tabCompletionHide trims the command
 * list sent to players.
 */
package me.telnebex.coordsmanager.versions;

import java.util.Map;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.commands.biome.CCommandBiome;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.commands.coordsmanager.CommandCoordsManager;
import me.telnebex.coordsmanager.commands.ctp.CCommandCTP;
import me.telnebex.coordsmanager.commands.gps.CCommandGPS;
import me.telnebex.coordsmanager.commands.sendcoords.CCommandSendCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Biome;
import me.telnebex.coordsmanager.constants.CTP;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.constants.GPS;
import me.telnebex.coordsmanager.constants.SendCoords;
import me.telnebex.coordsmanager.versions.bossbar.BossBar_1_9_R1;
import me.telnebex.coordsmanager.versions.gethoverevent.GetHoverEvent_1_16_R1;
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_16_R3;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_13_R1;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.command.CraftCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class VersionDependent_1_16_R3 extends VersionDependent implements Listener
{
    /**
     * Assigns the four helper fields inherited from VersionDependent; nothing else here sets them,
     * so code reading them depends on this constructor having run.
     */
    public VersionDependent_1_16_R3()
    {
        sendActionBar = new SendActionBar_1_9_R1();
        getHoverEvent = new GetHoverEvent_1_16_R1();
        bossBar = new BossBar_1_9_R1();
        registerNewObjective = new RegisterNewObjective_1_13_R1();
    }

    /**
     * Bukkit's register stores each command as "coordsmanager:<label>" and also under its bare
     * label when that label is free, which is why stopServer clears both forms.
     */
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

        // Each flag is checked on its own, so any subset can be registered; with all flags false
        // only the main command is wired.
        if (Configuration.getInstance().isTrue("gps")) craftServer.getCommandMap().register("coordsmanager", cCommandGPS);
        if (Configuration.getInstance().isTrue("coords")) craftServer.getCommandMap().register("coordsmanager", cCommandCoords);
        if (Configuration.getInstance().isTrue("send-coords")) craftServer.getCommandMap().register("coordsmanager", cCommandSendCoords);
        if (Configuration.getInstance().isTrue("biome")) craftServer.getCommandMap().register("coordsmanager", cCommandBiome);
        if (Configuration.getInstance().isTrue("ctp")) craftServer.getCommandMap().register("coordsmanager", new CCommandCTP());
    }

    /**
     * Tasks and listeners are cleared first, so none of the plugin's scheduled or event code runs
     * while its command entries are removed; disabling comes last.
     */
    public void stopServer()
    {
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);

        SimpleCommandMap commandMap = ((CraftServer)Bukkit.getServer()).getCommandMap();
        // The cast exposes the map that commands are dispatched from, so removals from it take
        // effect at once.
        Map<String, Command> cm = ((CraftCommandMap) commandMap).getKnownCommands();

        // Case-sensitive prefix match: drops the main "coordsmanager" entry and every alias such
        // as "coordsmanager:L" for a command labelled L.
        cm.entrySet().removeIf(i -> i.getKey().startsWith("coordsmanager"));
        // Bare labels are removed by constant; removing one whose flag was off, so that it was
        // never registered, leaves the map unchanged.
        cm.remove(Coords.COORDS_COMMAND);
        cm.remove(GPS.GPS_COMMAND);
        cm.remove(SendCoords.SEND_COORDS_COMMAND);
        cm.remove(Biome.BIOME_COMMAND);
        cm.remove(CTP.CTP_COMMAND);

        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    public IHologram createHologram(Player player, Location pos, String name)
    {
        return new Hologram_1_16_R3(player, pos, name);
    }

    /**
     * Handles the list of commands the server sends a player, which drives tab completion; names
     * removed from the set are not offered. Names containing "coordsmanager:" in any letter case
     * are always hidden, and the bare "coordsmanager" only when "coordsmanager-hide-command" is
     * true.
     */
    @EventHandler
    public void tabCompletionHide(PlayerCommandSendEvent e)
    {
        e.getCommands().removeIf(command -> command.toLowerCase().contains("coordsmanager:") || (Configuration.getInstance().isTrue("coordsmanager-hide-command") && command.equalsIgnoreCase("coordsmanager")));
    }
}
