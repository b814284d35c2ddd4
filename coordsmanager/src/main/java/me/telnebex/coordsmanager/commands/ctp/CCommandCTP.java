/*
 * Provides a command, named by CTP.CTP_COMMAND, that teleports a player to a saved location by
 * name. execute checks the sender type and the coordsmanager.teleport permission, then sends a
 * single argument either to help or to teleport, and tabComplete offers the known names. The
 * player field is set by execute and tabComplete and read by teleport, so teleport works only
 * after execute has assigned it. Lookup searches the player's own locations before the server-wide
 * global ones.
 */
package me.telnebex.coordsmanager.commands.ctp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.CTP;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandCTP extends Command
{
    /**
     * Holds the last player sender seen by execute or tabComplete, and is shared by every call on
     * this command instance.
     */
    protected Player player;

    public CCommandCTP()
    {
        super(CTP.CTP_COMMAND);

        this.setDescription("Functionality allowing quick teleportation to a saved location.");
        this.setUsage("/" + CTP.CTP_COMMAND);
        this.setPermission("coordsmanager.teleport");
    }


    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        // Console and other non-player senders get the help text and a false result, since only a
        // player can be teleported.
        if (!(sender instanceof Player))
        {
            help(sender);
            return false;
        }

        player = (Player) sender;

        if (!player.hasPermission("coordsmanager.teleport"))
        {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return true;
        }

        if (args.length != 1)
        {
            player.sendMessage(Utilities.lang("err-ctp-usage").replace("%COMMAND%", "/" + CTP.CTP_COMMAND));
        }
        else
        {
            // The word help is matched case-insensitively before any lookup, so a location named
            // help cannot be reached through this command.
            if (args[0].equalsIgnoreCase("help"))
                help(player);
            else
                teleport(args[0]);
        }

        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException
    {
        List<String> tab = new ArrayList<>();

        if (!(sender instanceof Player))
            return tab;

        player = (Player) sender;

        // Suggests names only for the first argument, lowercased, with personal names before
        // global ones; a name that is in both lists appears twice.
        if (args.length == 1)
        {
            for (SavedLocation sl : TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList())
                tab.add(sl.getName().toLowerCase());

            for (SavedLocation sl : TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList())
                tab.add(sl.getName().toLowerCase());
        }

        return tab;
    }


    private void help(CommandSender p)
    {
        List<Pair<String, String> > helpList = new LinkedList<>();

        helpList.add(new Pair<>("&6name", Utilities.lang("help-ctp-name")));

        Utilities.printHelp(p, CTP.CTP_COMMAND, helpList);
    }


    /**
     * Finds the first case-insensitive name match in the player's list, then falls back to the
     * global list, so a personal location hides a global one of the same name. With no match it
     * reports the name and does not teleport.
     */
    private void teleport(String name)
    {
        List<SavedLocation> savedLocationList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList());

        OptionalInt indexOpt = IntStream.range(0, savedLocationList.size())
                .filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName()))
                .findFirst();

        Location loc;

        if (indexOpt.isPresent())
        {
            loc = savedLocationList.get(indexOpt.getAsInt()).getLocation();
        }
        else
        {
            List<SavedLocation> savedGlobalLocationList = new ArrayList<>(TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList());

            indexOpt = IntStream.range(0, savedGlobalLocationList.size())
                    .filter(i -> name.equalsIgnoreCase(savedGlobalLocationList.get(i).getName()))
                    .findFirst();

            if (indexOpt.isPresent())
                loc = savedGlobalLocationList.get(indexOpt.getAsInt()).getLocation();
            else
            {
                player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
                return;
            }
        }

        player.teleport(loc);

        player.sendMessage(Utilities.lang("teleported"));
    }
}
