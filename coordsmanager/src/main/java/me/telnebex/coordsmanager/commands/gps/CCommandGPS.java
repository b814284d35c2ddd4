/*
 * Serves the GPS command, which turns navigation on or off toward a saved location, a global
 * location, raw coordinates, one of the player's death locations, or another player through
 * requests. execute branches on the argument count: none stops an active GPS, one picks a name or
 * keyword, two selects a death by ID, and three give coordinates. The player field is set for each
 * player call and is read by gpsDeath, so gpsDeath only works after execute has set it. Permission
 * and feature settings are read on every call, but the aliases and the attached permission are
 * fixed when the object is built.
 */
package me.telnebex.coordsmanager.commands.gps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.DeathLocation;
import me.telnebex.coordsmanager.GPSRequest;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.GPS;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandGPS extends Command
{
    /**
     * Overwritten at the start of each call from a player. tabComplete uses its own local sender
     * instead of this field.
     */
    protected Player player;


    /**
     * The command name, description and usage are fixed here from constants.
     */
    public CCommandGPS()
    {
        super(GPS.GPS_COMMAND);

        this.setDescription("Functionality to use GPS for localization (from COORDS/manual coordinates) or another player.");
        this.setUsage("/" + GPS.GPS_COMMAND);
        // The permission is attached only when config requires it; execute checks the same setting
        // again.
        if (Configuration.getInstance().isTrue("gps-permission-needed"))
            this.setPermission("coordsmanager.gps");

        // Aliases come from a semicolon-separated setting and are trimmed, so "nav; go" gives
        // [nav, go]. An empty setting adds none. This is read once, at construction.
        if (Configuration.getInstance().get("gps-command-aliases").length() > 0)
            this.setAliases(Arrays.stream(Configuration.getInstance().get("gps-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
    }


    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        // The console and other non-player senders get only the help text, because every branch
        // below needs a world and a position.
        if (!(sender instanceof Player))
        {
            help(sender);
            return true;
        }

        player = (Player) sender;

        // Both conditions are needed: when gps-permission-needed is false, any player may use the
        // command, with or without the node.
        if (Configuration.getInstance().isTrue("gps-permission-needed") && !player.hasPermission("coordsmanager.gps"))
        {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return true;
        }

        Player target;

        // Each branch returns or ends the switch. In every path the method returns true.
        switch (args.length)
        {
            // With no arguments, GPS is turned off. GPS to a location is checked before GPS to
            // another player.
            case 0 -> // GPS OFF
            {
                // A GPS to a location and a GPS to a player are kept in separate maps, and the
                // location map is checked first.
                if (TempPlayersData.getInstance().getGpsHashMap().containsKey(player.getUniqueId()))
                {
                    me.telnebex.coordsmanager.GPS.stopGPStoLocation(player);
                    player.sendMessage(Utilities.lang("gps-turned-off"));
                }
                else if (TempPlayersData.getInstance().getGpsHashMapPlayer().containsKey(player.getUniqueId()))
                {
                    // The partner is looked up before the mappings are removed. Removal clears the
                    // entry keyed by the partner's UUID, then the player's own.
                    target = Bukkit.getServer().getPlayer(TempPlayersData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId()));
                    TempPlayersData.getInstance().getGpsHashMapPlayer().remove(TempPlayersData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId()));
                    TempPlayersData.getInstance().getGpsHashMapPlayer().remove(player.getUniqueId());
                    player.sendMessage(Utilities.lang("gps-turned-off"));
                    // Sending an empty action bar replaces the last GPS text the player was shown.
                    CoordsManager.verDep.sendActionBar(player, "");
                    // The partner may be offline, and then getPlayer gives null.
                    if (target != null)
                    {
                        target.sendMessage(Utilities.lang("gps-turned-off-by-friend").replace("%TARGET%", player.getName()));
                        CoordsManager.verDep.sendActionBar(target, "");
                    }
                }
                else
                {
                    player.sendMessage(Utilities.lang("err-gps-is-not-turned-on"));
                }

                return true;
            }

            case 1 ->
            {
                // "help" is matched before prefixes are read, so it can never be taken as a
                // location or player name.
                if (args[0].equalsIgnoreCase(GPS.SUBCOMMAND_HELP))
                {
                    help(sender);
                    return true;
                }

                // These flags start false on every call, so a bare name searches locations first
                // and then players.
                boolean locationOnly = false;
                boolean globalOnly = false;
                boolean playerOnly = false;

                // The prefixes l:, p: and g: narrow the search and are stripped in place, so later
                // code sees the bare name. For example, "g:spawn" becomes "spawn". g: also sets
                // locationOnly.
                if (args[0].startsWith("l:"))
                {
                    locationOnly = true;
                    args[0] = args[0].substring(2);
                }
                else if (args[0].startsWith("p:"))
                {
                    playerOnly = true;
                    args[0] = args[0].substring(2);
                }
                else if (args[0].startsWith("g:"))
                {
                    locationOnly = true;
                    globalOnly = true;
                    args[0] = args[0].substring(2);
                }

				/*
				If there is only Global Locations Names to be used
				 */
                if (globalOnly)
                {
                    // The g: path checks neither gps-to-location, coords nor the coords
                    // permission. Those settings gate only the plain name search below.
                    GlobalData gd = TempServerData.getInstance().getGlobalData();
                    List<SavedLocation> listaG = gd.getSavedGlobalLocationList();
                    // Names match ignoring case. If two global locations share a name, the first
                    // in list order is used.
                    OptionalInt indexOfLocation = IntStream.range(0, listaG.size())
                            .filter(i -> args[0].equalsIgnoreCase(listaG.get(i).getName()))
                            .findFirst();

                    if (indexOfLocation.isEmpty())
                    {
                        player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", ChatColor.LIGHT_PURPLE + args[0]));
                        return true;
                    }

                    SavedLocation sl = listaG.get(indexOfLocation.getAsInt());

                    // Worlds are compared by name, ignoring case.
                    if (!sl.getWorld().equalsIgnoreCase(player.getWorld().getName()))
                    {
                        player.sendMessage(Utilities.lang("err-gps-wrong-world"));
                        return true;
                    }

                    // A Location is built here only to measure the distance for the boss bar. The
                    // world is resolved from the saved world name.
                    Location loc = new Location(Utilities.getExistingWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ());

                    // The GPS object is created and not kept here; only the constructor call is
                    // used.
                    new me.telnebex.coordsmanager.GPS(player, sl);

                    // The long cast truncates the distance to whole blocks, e.g. 12.9 becomes 12.
                    CoordsManager.verDep.addBossBar(player,
                            ChatColor.DARK_PURPLE + sl.getName(),
                            (long)player.getLocation().distance(loc));

                    return true;
                }

				/*
				When Argument is "Name" so it can search via Saved Locations List and also the Global Locations List
				*/
                if (!playerOnly && Configuration.getInstance().isTrue("gps-to-location") &&
                        Configuration.getInstance().isTrue("coords") &&
                        (!Configuration.getInstance().isTrue("coords-permission-needed") || player.hasPermission("coordsmanager.coords")))
                {
                    // The player's data must already be loaded under their UUID for this lookup to
                    // give a list.
                    PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
                    List<SavedLocation> lista = pd.getSavedLocationList();

                    for (SavedLocation sl : lista)
                    {
                        // A personal location is used only if it is in the player's current world.
                        // A same-named one elsewhere is skipped, so a matching global location can
                        // still be picked.
                        if (sl.getName().equalsIgnoreCase(args[0]) && sl.getWorld().equalsIgnoreCase(player.getWorld().getName()))
                        {
                            new me.telnebex.coordsmanager.GPS(player, sl);

                            CoordsManager.verDep.addBossBar(player,
                                    sl.getName(),
                                            (long)player.getLocation().distance(sl.getLocation()));

                            return true;
                        }
                    }

                    // Global locations are searched only when the player has shown them, which is
                    // the setting that /coordsmanager set ... sgl changes.
                    if (pd.isShowGlobalLocations())
                    {
                        GlobalData gd = TempServerData.getInstance().getGlobalData();
                        List<SavedLocation> listaG = gd.getSavedGlobalLocationList();

                        for (SavedLocation sl : listaG)
                        {
                            if (sl.getName().equalsIgnoreCase(args[0]) && sl.getWorld().equalsIgnoreCase(player.getWorld().getName()))
                            {
                                // Global locations use a purple boss bar title, while personal
                                // ones show the plain name.
                                Location loc = new Location(Utilities.getExistingWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ());

                                new me.telnebex.coordsmanager.GPS(player, sl);

                                CoordsManager.verDep.addBossBar(player,
                                        ChatColor.DARK_PURPLE + sl.getName(),
                                                (long)player.getLocation().distance(loc));

                                return true;
                            }
                        }
                    }

                    // With l: or g: the search stops here instead of trying player names. A
                    // wrong-world reply is given only for personal-list matches.
                    if (locationOnly)
                    {
                        // This loop is reached only when no location in the current world matched.
                        // It looks for a personal location with that name in another world.
                        for (SavedLocation sl : lista)
                        {
                            if (!sl.getWorld().equalsIgnoreCase(player.getWorld().getName()) && sl.getName().equalsIgnoreCase(args[0]))
                            {
                                player.sendMessage(Utilities.lang("err-gps-wrong-world"));
                                return true;
                            }
                        }
                        // Without the l: or g: prefix, a name that failed here goes on to the
                        // player search below.
                        player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", args[0]));
                        return true;
                    }
                }

                // When player GPS is disabled and nothing earlier returned, the switch ends
                // without any message.
                if (Configuration.getInstance().isTrue("gps-between-players"))
                {
                    // These keywords are checked before the name lookup, so a player named accept,
                    // cancel or deny can't be targeted this way.
                    if (args[0].equalsIgnoreCase("accept"))
                    {
                        // Accepting, cancelling and denying act on the player's stored request.
                        GPSRequest.accept(player);
                        return true;
                    }
                    else if (args[0].equalsIgnoreCase("cancel"))
                    {
                        GPSRequest.cancel(player);
                        return true;
                    }
                    else if (args[0].equalsIgnoreCase("deny"))
                    {
                        GPSRequest.deny(player);
                        return true;
                    }

                    // Hidden players are treated as offline, the same way the share command treats
                    // them.
                    target = Utilities.getOnlineVisibleFor(player, args[0]);

                    if (target == null)
                    {
                        player.sendMessage(Utilities.lang("err-target-is-offline").replace("%TARGET%", args[0]));
                        return true;
                    }

                    // Asking oneself is detected by name, ignoring case.
                    if (target.getName().equalsIgnoreCase(player.getName()))
                    {
                        player.sendMessage(Utilities.lang("err-gps-asked-himself"));
                        return true;
                    }

                    // Creating the request object is the whole action here. It is not stored in
                    // this method.
                    new GPSRequest(player, target);
                    return true;
                }
            }

            // For example "d 3" asks for the death whose stored ID is 3. Any other first word with
            // two arguments shows help.
            case 2 -> // d <death ID>
            {
                // The letter d is compared ignoring case, so "D 3" works too.
                if (!args[0].equalsIgnoreCase("d"))
                {
                    help(sender);
                    return true;
                }
                // The parse runs before gpsDeath, so an ID that is not a number never reaches the
                // lookup.
                try
                {
                    // Finds the death by its stored ID, not by its position in the list. A
                    // non-numeric ID shows help.
                    gpsDeath(Integer.parseInt(args[1]));
                }
                catch (NumberFormatException ignored)
                {
                    help(sender);
                    return true;
                }
            }

            // For example "100 64 -20" starts a GPS to that block in the current world.
            case 3 -> //X Y Z
            {
                // The regex admits only whole numbers, optionally negative. Digits too long for an
                // int still match and are caught as NumberFormatException below.
                if (args[0].matches("-?\\d+") && args[1].matches("-?\\d+") && args[2].matches("-?\\d+")
                        && Configuration.getInstance().isTrue("gps-to-location"))
                {
                    // No-coords mode blocks GPS to raw coordinates even when gps-to-location is
                    // on.
                    if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode"))
                    {
                        // This check runs only after the numbers passed the regex, so bad input
                        // still gets help rather than this message.
                        player.sendMessage(Utilities.lang("err-functionality-disabled"));
                        return true;
                    }

                    // Integer.parseInt throws for values outside the int range, such as
                    // 9999999999, and that lands in the catch below.
                    try
                    {
                        // Coordinates always refer to the player's current world.
                        Location loc = new Location(player.getWorld(), Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                        // The GPS is given the Location directly. No SavedLocation is made for
                        // coordinates.
                        new me.telnebex.coordsmanager.GPS(player, loc);

                        // The title shows the block coordinates, e.g. [100, 64, -20], with the &
                        // codes turned into colours.
                        CoordsManager.verDep.addBossBar(player,
                                ChatColor.translateAlternateColorCodes('&',
                                        "&7[&f" + loc.getBlockX() + "&7, " + loc.getBlockY() + ", &f" + loc.getBlockZ() + "&7]"),
                                (long)player.getLocation().distance(loc));
                    }
                    catch (NumberFormatException ignored)
                    {
                        // An out-of-range number gets the usage lines, while a value that is not
                        // numeric at all gets help.
                        player.sendMessage(Utilities.lang("err-gps-usage"));
                        player.sendMessage(Utilities.lang("err-gps-usage-1").replace("%COMMAND%", "/" + GPS.GPS_COMMAND));
                    }
                }
                else
                {
                    help(sender);
                    return true;
                }
            }

            // Reached with four or more arguments. The usage lines shown follow the enabled
            // features.
            default -> //ERROR
            {
                player.sendMessage(Utilities.lang("err-gps-usage"));

                // The coordinates usage line is shown only when GPS to locations is enabled.
                if (Configuration.getInstance().isTrue("gps-to-location"))
                    player.sendMessage(Utilities.lang("err-gps-usage-1").replace("%COMMAND%", "/" + GPS.GPS_COMMAND));

                if (Configuration.getInstance().isTrue("gps-between-players"))
                    player.sendMessage(Utilities.lang("err-gps-usage-2").replace("%COMMAND%", "/" + GPS.GPS_COMMAND));
            }
        }

        return true;
    }


    /**
     * Completions look only at the cleaned argument list below, not at the raw array.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException
    {
        List<String> list = new ArrayList<>();
        // A mutable copy, so dropping empty entries does not change the caller's array.
        List<String> arguments = new LinkedList<>(Arrays.asList(args));

        // A trailing empty argument means the cursor follows a space. Empty entries are dropped
        // and only that trailing one is kept back. For example, ["spawn", ""] has size 2 and gets
        // no suggestions.
        boolean addSpace = arguments.get(arguments.size()-1).isEmpty();
        // Empty entries left by repeated spaces are removed, so only words and the one kept
        // trailing entry count toward the position.
        arguments.removeIf(String::isEmpty);
        if (addSpace)
            arguments.add("");

        // Non-players get no suggestions, matching execute, which only shows them help.
        if (!(sender instanceof Player p))
            return list;

        // Only the first position is completed. The g:, l: and p: prefixes and death IDs are never
        // suggested.
        switch (arguments.size())
        {
            case 1 ->
            {
                // help is always offered first, whatever the settings.
                list.add(GPS.SUBCOMMAND_HELP);

                // This uses the same gate as the plain name search in execute, so only names that
                // search could reach are offered.
                if (Configuration.getInstance().isTrue("gps-to-location") &&
                        Configuration.getInstance().isTrue("coords") &&
                        (!Configuration.getInstance().isTrue("coords-permission-needed") || p.hasPermission("coordsmanager.coords")))
                {
                    PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(p.getUniqueId());
                    List<SavedLocation> lista = pd.getSavedLocationList();

                    // Only locations in the player's current world are offered, compared by exact
                    // world name.
                    for (SavedLocation sl : lista)
                        if (sl.getWorld().equals(p.getWorld().getName()))
                            list.add(sl.getName().toLowerCase());

                    // Global names are offered only to players who show global locations.
                    if (pd.isShowGlobalLocations()) {
                        GlobalData gd = TempServerData.getInstance().getGlobalData();
                        List<SavedLocation> listaG = gd.getSavedGlobalLocationList();

                        for (SavedLocation sl : listaG)
                            if (sl.getWorld().equals(p.getWorld().getName()))
                                list.add(sl.getName().toLowerCase());
                    }
                }

                if (Configuration.getInstance().isTrue("gps-between-players"))
                {
                    // The request stored under this player's UUID is checked from both sides: the
                    // target gets accept and deny, and the sender gets cancel.
                    GPSRequest request = TempPlayersData.getInstance().getGpsRequestHashMap().get(p.getUniqueId());
                    if (request != null && p.getUniqueId().equals(request.getTargetUUID()))
                    {
                        list.add("accept");
                        list.add("deny");
                    }
                    if (request != null && p.getUniqueId().equals(request.getPlayerUUID()))
                        list.add("cancel");

                    // Offers every other online player the sender can see.
                    for (Player online : Utilities.getOnlinePlayersArray())
                        if (!online.getName().equalsIgnoreCase(p.getName()) && p.canSee(online))
                            list.add(online.getName().toLowerCase());
                }
            }

            default ->
            {
            }
        }

        return list;
    }


    /**
     * The help lines follow the same settings as execute, so disabled features are not listed.
     */
    private void help(CommandSender p)
    {
        Configuration config = Configuration.getInstance();

        List<Pair<String, String>> helpList = new LinkedList<>();
        // The first entry has an empty key and acts as the description line above the usage
        // entries.
        helpList.add(new Pair<>("", Utilities.lang("help-gps")));

        if (config.isTrue("gps-to-location"))
        {
            // Coordinates are listed whenever gps-to-location is on. No-coords mode is not checked
            // here.
            helpList.add(new Pair<>("&2X Y Z", Utilities.lang("help-gps-xyz")));
            // The location-name line is shown only when the sender could use coords.
            if (config.isTrue("coords") && (!config.isTrue("coords-permission-needed") || p.hasPermission("coordsmanager.coords")))
                helpList.add(new Pair<>("&bname", Utilities.lang("help-gps-location")));
        }

        // The nickname line is shown only when GPS between players is enabled.
        if (config.isTrue("gps-between-players"))
            helpList.add(new Pair<>("&6nick", Utilities.lang("help-gps-nick")));

        // The command name is passed so the printed lines are prefixed with it.
        Utilities.printHelp(p, GPS.GPS_COMMAND, helpList);
    }


    /**
     * Reads the player field, so it must be called from execute after that field has been set.
     */
    private void gpsDeath(int deathID)
    {
        // The player's data must be loaded, or this lookup gives nothing to read the death list
        // from.
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        List<DeathLocation> listaD = pd.getDeathLocationList();
        // Matching is by the stored ID, and the first death with that ID wins.
        OptionalInt indexOpt = IntStream.range(0, listaD.size())
                .filter(i -> deathID == listaD.get(i).getID())
                .findFirst();

        // An unknown ID ends here without starting any GPS.
        if (indexOpt.isEmpty())
        {
            player.sendMessage("...");
            return;
        }

        // The stored Location is used as it is, with its own world and exact coordinates.
        Location deathLocation = listaD.get(indexOpt.getAsInt()).getLocation();

        // Objects.equals also covers a death location whose world is null.
        if (!Objects.equals(deathLocation.getWorld(), player.getWorld()))
        {
            // A death in another dimension cannot be navigated to from the current world.
            player.sendMessage(Utilities.lang("err-gps-wrong-world"));
            return;
        }

        // As with saved locations, the GPS object is created and not kept here.
        new me.telnebex.coordsmanager.GPS(player, deathLocation);

        // A death has no name, so the boss bar shows the fixed label "[*]" with the distance
        // truncated to whole blocks.
        CoordsManager.verDep.addBossBar(player,
                "[*]",
                (long)player.getLocation().distance(deathLocation));
    }

}
