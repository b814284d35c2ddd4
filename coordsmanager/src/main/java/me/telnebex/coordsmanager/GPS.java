/*
 * Starts a GPS for a player, aimed either at a fixed location or at another player, and stops both
 * kinds. Active targets live in TempPlayersData in three maps: one from the player's UUID to a
 * target location, one holding each player pair in both directions, and one of holograms. Each
 * start first stops every GPS the affected players have, then records the new target and sends a
 * chat message with an optional stop button. Location targets also get a hologram when the
 * configuration enables holograms.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;
import me.telnebex.coordsmanager.versions.hologram.IHologram;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GPS {

    private final Player player;

    public GPS(Player player, SavedLocation loc) {
        this.player = player;
        gps(loc.getLocation());

        // gps has already put up a hologram labelled with the coordinates; this second call
        // destroys it and shows the saved location's name instead.
        spawnHologram(loc.getLocation(), loc.getName());
    }

    public GPS(Player player, Location loc) {
        this.player = player;
        gps(loc);
    }

    public GPS(Player player, Player target) {
        this.player = player;
        gps(target);
    }

    /**
     * Stops GPS between the given player and the other player, if any.
     *
     * @param p Player
     */
    public static void stopGPSBetweenPlayers(Player p) {
        UUID myUUID = p.getUniqueId();

        if (TempPlayersData.getInstance().getGpsHashMapPlayer().containsKey(myUUID)) {
            // The partner is read before either entry is removed, since removing the own entry
            // would lose the partner's UUID; getPlayer gives null when the partner is offline.
            Player oldTarget = Bukkit.getServer().getPlayer(TempPlayersData.getInstance().getGpsHashMapPlayer().get(myUUID));

            // The partner's entry is removed first, using the UUID still stored under the own
            // entry, and then the own entry, so neither side keeps the pair.
            TempPlayersData.getInstance().getGpsHashMapPlayer().remove(TempPlayersData.getInstance().getGpsHashMapPlayer().get(myUUID));
            TempPlayersData.getInstance().getGpsHashMapPlayer().remove(myUUID);

            CoordsManager.verDep.sendActionBar(p, ""); // erase the last message

            if (oldTarget != null) {
                oldTarget.sendMessage(Utilities.lang("gps-turned-off-by-friend").replace("%TARGET%", p.getName()));
                CoordsManager.verDep.sendActionBar(oldTarget, ""); // erase the last message
            }
        }
    }

    public static void stopGPStoLocation(Player player) {
        // Runs in full even with no location GPS: removing a missing key does nothing, and the
        // action bar and boss bar are cleared regardless.
        TempPlayersData.getInstance().getGpsHashMap().remove(player.getUniqueId());

        if (TempPlayersData.getInstance().getHologramHashMap().containsKey(player.getUniqueId())) {
            IHologram hologram = TempPlayersData.getInstance().getHologramHashMap().get(player.getUniqueId());
            hologram.destroy();
            TempPlayersData.getInstance().getHologramHashMap().remove(player.getUniqueId());
        }
        CoordsManager.verDep.sendActionBar(player, ""); // erase the last message
        CoordsManager.verDep.removeBossBar(player);
    }

    private void gps(Location loc) {
        // Stopping both kinds first leaves the player with at most one target at a time; a player
        // partner is told that the GPS was turned off.
        stopGPSBetweenPlayers(this.player);
        stopGPStoLocation(this.player);

        TempPlayersData.getInstance().getGpsHashMap().put(this.player.getUniqueId(), loc);

        // Example: a target at 10.7, 64, -3.2 gets the label "[10, 64, -4]", because block
        // coordinates are floored.
        spawnHologram(loc, "[" + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + "]");

        String message = Utilities.lang("gps-turned-on").replace("%COMMAND%", "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND);

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();

        // The stop button is built only if the language text has the %STOPGPSBUTTON% placeholder,
        // so a text without it produces a message with no button.
        if (message.contains("%STOPGPSBUTTON%")) {
            buttons.add(Utilities.getPairForButtons("%STOPGPSBUTTON%", Utilities.lang("stop-gps-button"),
                    new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND),
                    CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Utilities.lang("stop-gps-button-description"))));
        }

        this.player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

        CoordsManager.printNextTutorialMessage(this.player, 4);
    }

    private void gps(Player target) {
        stopGPSBetweenPlayers(this.player);
        stopGPStoLocation(this.player);
        // A GPS between players replaces location GPS and any other GPS between players on both sides.
        stopGPStoLocation(target);
        stopGPSBetweenPlayers(target);
        UUID myUUID = this.player.getUniqueId();
        UUID targetUUID = target.getUniqueId();

        // Stored in both directions so either player's UUID finds the partner and
        // stopGPSBetweenPlayers can remove the pair from either side.
        TempPlayersData.getInstance().getGpsHashMapPlayer().put(myUUID, targetUUID);
        TempPlayersData.getInstance().getGpsHashMapPlayer().put(targetUUID, myUUID);

        String message = Utilities.lang("gps-on-friend-turned-on").replace("%TARGET%", target.getName()).replace("%COMMAND%", "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND);

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();

        if (message.contains("%STOPGPSBUTTON%")) {
            buttons.add(Utilities.getPairForButtons("%STOPGPSBUTTON%", Utilities.lang("stop-gps-button"),
                    new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND),
                    CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Utilities.lang("stop-gps-button-description"))));
        }

        this.player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

        // The target gets its own message naming the sender, with its own stop button built the
        // same way.
        message = Utilities.lang("gps-from-friend-turned-on")
                .replace("%SENDER%", this.player.getName()).replace("%COMMAND%", "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND);

        buttons = new ArrayList<>();

        if (message.contains("%STOPGPSBUTTON%")) {
            buttons.add(Utilities.getPairForButtons("%STOPGPSBUTTON%", Utilities.lang("stop-gps-button"),
                    new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND),
                    CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Utilities.lang("stop-gps-button-description"))));
        }
        target.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
    }

    private void spawnHologram(Location loc, String name) {
        // With holograms disabled nothing is created or replaced here.
        if (!Configuration.getInstance().isTrue("gps-show-hologram")) return;

        UUID uuid = this.player.getUniqueId();

        HashMap<UUID, IHologram> hologramHashMap = TempPlayersData.getInstance().getHologramHashMap();

        // destroy old hologram
        if (hologramHashMap.containsKey(uuid)) {
            // The existing hologram is destroyed before its map entry is overwritten; otherwise it
            // would stay shown with no reference left to remove it.
            hologramHashMap.get(uuid).destroy();
        }

        // create new hologram
        hologramHashMap.put(this.player.getUniqueId(), CoordsManager.verDep.createHologram(this.player, loc, ChatColor.GOLD + "" + ChatColor.BOLD + "[GPS] " + ChatColor.RESET + "" + name));

        List<UUID> uuidsWithArmorstands = TempServerData.getInstance().getUUIDsWithArmorstands();

        // Adds the UUID to the shared armor stand list only if it is absent, so repeated GPS
        // starts leave a single entry.
        if (IntStream.range(0, uuidsWithArmorstands.size()).noneMatch(i -> uuid.equals(uuidsWithArmorstands.get(i)))) {
            TempServerData.getInstance().getUUIDsWithArmorstands().add(uuid);
        }
    }
}
