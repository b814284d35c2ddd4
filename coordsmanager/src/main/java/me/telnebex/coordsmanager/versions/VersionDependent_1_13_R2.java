/*
 * Implements the facade for the CraftBukkit v1_13_R2 build, pairing the shared helpers with the
 * 1_13 objective helper. Commands enter the server command map under the same config gating as the
 * other builds. stopServer also deletes every label this plugin added to the map's known-commands
 * table before disabling the plugin. tabCompletionHide filters the command names sent to a player,
 * but only once this object is registered as a listener.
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
import me.telnebex.coordsmanager.versions.hologram.Hologram_1_13_R2;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.RegisterNewObjective_1_13_R1;
import me.telnebex.coordsmanager.versions.sendactionbar.SendActionBar_1_9_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.command.CraftCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class VersionDependent_1_13_R2 extends VersionDependent implements Listener {

    /**
     * Fills the base class's four helper fields; the objective helper differs from the one used by
     * the v1_12_R1 and earlier builds.
     */
    public VersionDependent_1_13_R2() {
        super.sendActionBar = new SendActionBar_1_9_R1();
        super.getHoverEvent = new GetHoverEvent_1_8_R2();
        super.bossBar = new BossBar_1_9_R1();
        super.registerNewObjective = new RegisterNewObjective_1_13_R1();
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
        CraftServer craftServer = (CraftServer) coordsManager.getServer();

        // The "coordsmanager" fallback prefix gives each registered command both its own label and
        // coordsmanager:<label>. stopServer later removes exactly these two kinds of keys.
        if (Configuration.getInstance().isTrue("gps")) craftServer.getCommandMap().register("coordsmanager", cCommandGPS);
        if (Configuration.getInstance().isTrue("coords")) craftServer.getCommandMap().register("coordsmanager", cCommandCoords);
        if (Configuration.getInstance().isTrue("send-coords")) craftServer.getCommandMap().register("coordsmanager", cCommandSendCoords);
        if (Configuration.getInstance().isTrue("biome")) craftServer.getCommandMap().register("coordsmanager", cCommandBiome);
        if (Configuration.getInstance().isTrue("ctp")) craftServer.getCommandMap().register("coordsmanager", new CCommandCTP());
    }

    /**
     * Unregister plugin commands and stop plugin.
     */
    @Override
    public void stopServer() {
        // STOP TASKS
        CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
        // Tasks and listeners go first, then the command-map entries, and disablePlugin runs last.
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);

        SimpleCommandMap commandMap = ((CraftServer) Bukkit.getServer()).getCommandMap();
        // getKnownCommands exposes the map from label to command that the server uses for lookups.
        // Removing a key here makes that label unknown to the server at once.
        Map<String, Command> cm = ((CraftCommandMap) commandMap).getKnownCommands();
        // Deletes every key that begins with "coordsmanager", which covers the
        // coordsmanager:<label> aliases and the bare "coordsmanager" label. Plain labels lack that
        // prefix, so they are removed one by one below.
        cm.entrySet().removeIf(i -> i.getKey().startsWith("coordsmanager"));
        // Map.remove does nothing for an absent key, so a label skipped at registration because
        // its config key was off causes no error here.
        cm.remove(Coords.COORDS_COMMAND);
        cm.remove(GPS.GPS_COMMAND);
        cm.remove(SendCoords.SEND_COORDS_COMMAND);
        cm.remove(Biome.BIOME_COMMAND);
        cm.remove(CTP.CTP_COMMAND);
        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
    }

    @Override
    public IHologram createHologram(Player player, Location pos, String name) {
        return new Hologram_1_13_R2(player, pos, name);
    }

    /** Hides namespaced plugin commands, and optionally /coordsmanager, from tab completion. */
    @EventHandler
    public void tabCompletionHide(PlayerCommandSendEvent e){
        // Both tests ignore case. For example, "CoordsManager:Coords" is dropped by the lowercase
        // contains check, and "COORDSMANAGER" is dropped only while coordsmanager-hide-command is
        // true. Any label without the prefix stays visible.
        e.getCommands().removeIf(command -> command.toLowerCase().contains("coordsmanager:")
                || (Configuration.getInstance().isTrue("coordsmanager-hide-command") && command.equalsIgnoreCase("coordsmanager")));
    }

}
