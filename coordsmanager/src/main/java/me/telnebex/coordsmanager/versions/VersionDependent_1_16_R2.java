/*
 * Adapts the plugin to a server built on the v1_16_R2 CraftBukkit classes, with hover events
 * through GetHoverEvent_1_16_R1. Construction sets the helpers, and registerCommands binds the
 * main command and registers the optional ones the configuration turns on. stopServer cancels
 * tasks, drops listeners and strips the plugin's commands, then disables it. Because optional
 * commands use the "coordsmanager" fallback prefix, both stopServer and tabCompletionHide handle
 * names beginning with it.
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
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_16_R2;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_13_R1;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R2.CraftServer;
import org.bukkit.craftbukkit.v1_16_R2.command.CraftCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class VersionDependent_1_16_R2 extends VersionDependent implements Listener {

    /**
     * Sets the four VersionDependent helper fields; holograms are instead created per call in
     * createHologram.
     */
    public VersionDependent_1_16_R2() {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_16_R1();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_13_R1();
    }

    @Override
    public void registerCommands(final JavaPlugin coordsManager) {
        // Depends on "coordsmanager" being declared in the plugin description, since getCommand
        // returns null for unknown names and the call here would throw.
        coordsManager.getCommand("coordsmanager").setExecutor(new CommandCoordsManager());
        final CCommandGPS cCommandGPS = new CCommandGPS();
        final CCommandCoords cCommandCoords = new CCommandCoords();
        final CCommandSendCoords cCommandSendCoords = new CCommandSendCoords();
        final CCommandBiome cCommandBiome = new CCommandBiome();
        final CraftServer craftServer = (CraftServer) coordsManager.getServer();

        // Flags are evaluated only when commands are registered, so a disabled feature leaves no
        // entry. Registering under "coordsmanager" gives a command labelled biome the names biome
        // and coordsmanager:biome.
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

        // Tasks and listeners owned by the plugin are removed before the command entries.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);

        SimpleCommandMap commandMap = ((CraftServer) Bukkit.getServer()).getCommandMap();

        Map<String, Command> cm = ((CraftCommandMap) commandMap).getKnownCommands();
        // A case-sensitive prefix match clears the main command and all "coordsmanager:" names,
        // e.g. "coordsmanager:send". Unprefixed labels stay after this filter, so they are removed
        // one by one below.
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
        // A new hologram is built on every call and not retained here, so the caller owns it.
        return new Hologram_1_16_R2(player, pos, name);
    }

    @EventHandler
    public void tabCompletionHide(final PlayerCommandSendEvent e) {
        // Only fires once this object is registered as a listener. As && binds ahead of ||, an
        // entry is dropped if its lower-cased form contains "coordsmanager:". It is also dropped
        // if the hide option is true and the entry equals "coordsmanager" case-insensitively. The
        // option is read for each entry reaching that test.
        e.getCommands().removeIf(
                command -> command.toLowerCase().contains("coordsmanager:") ||
                        Configuration.getInstance().isTrue("coordsmanager-hide-command") && command.equalsIgnoreCase("coordsmanager"));
    }

}
