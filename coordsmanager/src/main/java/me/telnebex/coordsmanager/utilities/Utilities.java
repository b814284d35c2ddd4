/*
 * Static helpers for chat output and for finding what is near a player. addClickableHoverable
 * builds one chat component from a message, inserting button components made by getPairForButtons
 * where their tags occur. getNearLocations and getNearFriends read the per-player records in
 * TempPlayersData and filter by the player's current world. lang delegates to the Language
 * singleton, and printHelp formats help lines with '&' colour codes.
 */
package me.telnebex.coordsmanager.utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.Friend;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.language.Language;
import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utilities {

    /**
     * Sorts the caller's list in place by the first index of each tag. Tags absent from the
     * message sort first at index -1 and are skipped. Only the first occurrence of a tag is
     * replaced, and tags must not overlap, since substring(j, where) needs where to be at least j.
     */
    public static TextComponent addClickableHoverable(String message, List<Pair<String,TextComponent>> buttons) {
        if (buttons.isEmpty())
            return new TextComponent(message);

        buttons.sort(Comparator.comparingInt(s -> message.indexOf(s.key())));

        TextComponent tc = new TextComponent("");

        // copying the message, adding it's respective parts with
        // clickable/hoverable buttons into the final TextComponent
        int j = 0;
        for (Pair<String,TextComponent> pair : buttons) {

            int where = message.indexOf(pair.key());
            if (where == -1)
                continue;
            // Each segment is a separate component, so the colour in effect before it is reapplied.
            String lastColor = ChatColor.getLastColors(message.substring(0, j));
            tc.addExtra(lastColor + message.substring(j, where));
            tc.addExtra(pair.value());
            j = where + pair.key().length();

            if (j >= message.length())
                break;
        }

        // copying the rest of the message without any buttons
        if (j < message.length()) {
            String lastColor = ChatColor.getLastColors(message.substring(0, j));
            tc.addExtra(lastColor + message.substring(j));
        }

        // rebuild the component from its serialized form
        tc = new TextComponent(ComponentSerializer.parse(ComponentSerializer.toString(tc)));

        return tc;
    }

    public static Pair<String,TextComponent> getPairForButtons(String buttontag, String toBeShown, ClickEvent clickEvent, HoverEvent hoverEvent) {
        // Only the shown text gets its '&' codes translated; a null event leaves the button
        // without that click or hover action.
        TextComponent buttonTC = new TextComponent(ChatColor.translateAlternateColorCodes('&', toBeShown));
        if (clickEvent != null)
            buttonTC.setClickEvent(clickEvent);
        if (hoverEvent != null)
            buttonTC.setHoverEvent(hoverEvent);

        return new Pair<>(buttontag, buttonTC);
    }

    public static List<SavedLocation> getNearLocations(Player p) {
        // Expects the player to have an entry in TempPlayersData, since pd is used without a null
        // check.
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(p.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();

        // Both lists are copied before filtering, so removeIf leaves the stored data untouched;
        // the death location is dropped by its name, ignoring case.
        List<SavedLocation> savedLocationList = new ArrayList<>(pd.getSavedLocationList());
        savedLocationList.removeIf(sl -> sl.getName().equalsIgnoreCase(Coords.SUBCOMMAND_DEATH));

        List<SavedLocation> savedGlobalLocationList = new ArrayList<>(gd.getSavedGlobalLocationList());

        List<SavedLocation> locationsFromCurrentWorld = new LinkedList<>();

        // Global locations are added first, and only when the player has them enabled; worlds are
        // matched by name, ignoring case.
        if (pd.isShowGlobalLocations())
            for (SavedLocation savedLocation : savedGlobalLocationList)
                if (savedLocation.getWorld().equalsIgnoreCase(p.getWorld().getName()))
                    locationsFromCurrentWorld.add(savedLocation);

        for (SavedLocation savedLocation : savedLocationList) {
            if (savedLocation.getWorld().equalsIgnoreCase(p.getWorld().getName())) {
                locationsFromCurrentWorld.add(savedLocation);
            }
        }

        // Sorts by ascending distance; List.sort is stable, so at equal distance a global location
        // stays ahead of a personal one.
        locationsFromCurrentWorld.sort(Comparator.comparingInt(s -> s.getDistanceFrom(p)));
        return locationsFromCurrentWorld;
    }

    /**
     * Returns only friends who are online, in the same world, and who list this player as a friend
     * too; one-sided entries are skipped.
     */
    public static List<Player> getNearFriends(Player p) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(p.getUniqueId());
        List<Player> playerList = new LinkedList<>();

        for (Friend f : pd.getFriendList()) {
            Player friendPlayer = Bukkit.getPlayer(f.getUUID());

            if (friendPlayer == null)
                continue;
            if (!friendPlayer.getWorld().equals(p.getWorld()))
                continue;

            // Assumes every online friend has a loaded PlayerData entry.
            PlayerData theirPd = TempPlayersData.getInstance().getPlayerDataHashMap().get(friendPlayer.getUniqueId());

            if (theirPd.getFriendList().stream().anyMatch(i -> i.getUUID().equals(p.getUniqueId())))
                playerList.add(friendPlayer);
        }

        return playerList;
    }

    public static Player getOnlineVisibleFor(Player p, String nickname) {
        Player target = Bukkit.getServer().getPlayer(nickname);
        // Returns null both when no such player is online and when p cannot see them, so callers
        // cannot tell a hidden player from an offline one.
        return (target != null && p.canSee(target)) ? target : null;
    }

    public static World getExistingWorld(String s) {
        World world = Bukkit.getWorld(s);
        if (world == null)
            CoordsManager.stop("World '" + s + "' does not exist. Critical failure.");
        return world;
    }


    /**
     * Get a string from the language file.
     */
    public static String lang(String s) {
        return Language.getInstance().get(s);
    }

    public static void printHelp(CommandSender p, String command, List<Pair<String,String>> lines) {
        // The header shows '/command' only when command is non-empty, and a lone '|' line follows
        // as a spacer.
        p.sendMessage("\n" + ChatColor.translateAlternateColorCodes('&', "&8| &f[&2?&f]  &8(&fCoordsManager&8): &7HELP: "
                + (command.isEmpty() ? "" : "&f/" + command )));
        p.sendMessage(ChatColor.DARK_GRAY + "|");
        // Example: command 'coords' with the line ('add <name>', 'Saves a place') prints '|
        // /coords add <name> » Saves a place'. An empty key prints just '/coords', an empty value
        // drops the '»' part, and an empty command drops the slash.
        for (Pair<String,String> h : lines)
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8| "
                    + (command.isEmpty() ? "" : "&8/") + (h.key().isEmpty() ? "&7" + command : "&8" + command + " &7" + h.key())
                    + (h.value().isEmpty() ? "" : " &8\u00bb &7" + h.value())));
    }

    /**
     * Retrieves array of online Players.
     * @return Players
     */
    public static Player[] getOnlinePlayersArray() {
        // The array is sized from the current online count before toArray fills it.
        Player[] players = new Player[Bukkit.getServer().getOnlinePlayers().size()];
        Bukkit.getServer().getOnlinePlayers().toArray(players);
        return players;
    }
}
