/*
 * Adapts the plugin to a server built on the v1_15_R1 CraftBukkit classes. Construction picks the
 * helper implementations. registerCommands wires the main command and whichever optional commands
 * the configuration switches on. stopServer tears those registrations down before disabling the
 * plugin. Optional commands are registered with the "coordsmanager" fallback prefix and so appear
 * under two names. That is why stopServer clears both a prefix match and the bare labels, and why
 * tabCompletionHide filters prefixed names from what players see.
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
import me.telnebex.coordsmanager.versions.gethoverevent.GetHoverEvent_1_8_R2;
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_15_R1;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_13_R1;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.command.CraftCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class VersionDependent_1_15_R1 extends VersionDependent implements Listener {

    /**
     * Sets the four helper fields declared in VersionDependent; hologram objects are made per
     * request in createHologram instead.
     */
    public VersionDependent_1_15_R1() {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_8_R2();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_13_R1();
    }

    @Override
    public void registerCommands(final JavaPlugin coordsManager) {
        // Requires "coordsmanager" in the plugin description; getCommand returns null for any
        // undeclared command, and setExecutor would then fail.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());
        final CCommandGPS cCommandGPS = new CCommandGPS();
        final CCommandCoords cCommandCoords = new CCommandCoords();
        final CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        final CCommandBiome cCommandBiome = new CCommandBiome();
        final CraftServer craftServer = (CraftServer) coordsManager.getServer();

        // Flags are read at registration time, so turning one off keeps its command out of the map
        // entirely. The "coordsmanager" prefix makes a command labelled coords answer to both
        // coords and coordsmanager:coords.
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
        final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

        // Scheduled tasks and all of the plugin's registered listeners go first, then the command
        // entries.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);

        SimpleCommandMap commandMap = ((CraftServer) Bukkit.getServer()).getCommandMap();

        Map<String, Command> cm = ((CraftCommandMap) commandMap).getKnownCommands();
        // startsWith is case-sensitive and matches the main command plus every "coordsmanager:"
        // form. The unprefixed labels survive this filter, hence the explicit removals by constant
        // below.
        cm.entrySet().removeIf(i -> i.getKey().startsWith("coordsmanager"));
        cm.remove(Coords.COORDS_COMMAND);
        cm.remove(GPS.GPS_COMMAND);
        cm.remove(SendCoords.SEND_COORDS_COMMAND);
        cm.remove(Biome.BIOME_COMMAND);
        cm.remove(CTP.CTP_COMMAND);

        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    @Override
    public IHologram createHologram(final Player player, final Location pos, final String name) {
        // A fresh hologram is returned on every call and no reference is kept here, so its
        // lifetime belongs to the caller.
        return new Hologram_1_15_R1(player, pos, name);
    }

    @EventHandler
    public void tabCompletionHide(final PlayerCommandSendEvent e) {
        // Takes effect only if this object is registered as a listener. Since && binds before ||,
        // an entry goes when its lower-cased form contains "coordsmanager:", such as
        // "coordsmanager:biome". It also goes when the hide option is true and the entry equals
        // "coordsmanager" ignoring case. The option is looked up once per entry that reaches that
        // test.
        e.getCommands().removeIf(
                command -> command.toLowerCase().contains("coordsmanager:") ||
                        Configuration.getInstance().isTrue("coordsmanager-hide-command") && command.equalsIgnoreCase("coordsmanager"));
    }

}
