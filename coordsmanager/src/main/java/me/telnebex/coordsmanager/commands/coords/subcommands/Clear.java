/*
 * Empties either the player's own saved locations or, when built with global set, the server-wide
 * list: all of it with "*", or only the entries in one named world. Every clear needs the same
 * command twice. The first call stores a pending key in TempPlayersData's confirm map and warns
 * the player; an identical second call removes the key and performs the clear. After a successful
 * clear the changed data is written through FileManager.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.entity.Player;

public class Clear extends CCommandCoords implements ISubCommand {
    private final boolean global;

    public Clear(Player player, boolean global) {
        this.player = player;
        this.global = global;
    }

    @Override
    public void execute(String[] args) {
        // Only the global variant needs a permission.
        if (global && !player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }
        // Exactly one argument, "*" or a world name, is required.
        if (args.length != 1) {
            player.sendMessage(Utilities.lang("err-coords-usage-clear").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_CLEARGLOBAL : Coords.SUBCOMMAND_CLEAR));
            return;
        }
        // Confirmation is checked before dispatch, so even a world with no locations needs two
        // calls before the "no locations" error appears.
        if (!areYouSure(args[0])) return;
        switch (args[0]) {
            case "*" -> clearAll();
            // Any argument other than "*" is taken as a world name.
            default -> clearWorld(args[0]);
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        if (global) {
            if (!player.hasPermission("coordsmanager.global"))
                return tab;
            if (args.length == 1) {
                List<SavedLocation> listaG = TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList();
                if (!listaG.isEmpty()) {
                    tab.add("*");
                    // Suggests "*" plus each distinct world name from the global list, only when
                    // that list has entries.
                    tab.addAll(listaG.stream().map(SavedLocation::getWorld).distinct().collect(Collectors.toList()));
                }
            }
        } else {
            if (args.length == 1) {
                List<SavedLocation> lista = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList();
                if (!lista.isEmpty()) {
                    tab.add("*");
                    // Same suggestions, drawn from the player's own list.
                    tab.addAll(lista.stream().map(SavedLocation::getWorld).distinct().collect(Collectors.toList()));
                }
            }
        }
        return tab;
    }

    private boolean areYouSure(String s) {
        // The key combines scope and argument, for example "coords.clear.world_nether". The
        // comparison ignores case, so "WORLD_NETHER" confirms it. A different argument or scope
        // replaces the pending key and asks again.
        String confirmCommand = global ? "coords.clearglobal." + s : "coords.clear." + s;
        if (!TempPlayersData.getInstance().getConfirmCommand().containsKey(player.getUniqueId()) || !TempPlayersData.getInstance().getConfirmCommand().get(player.getUniqueId()).equalsIgnoreCase(confirmCommand)) {
            TempPlayersData.getInstance().getConfirmCommand().put(player.getUniqueId(), confirmCommand);
            player.sendMessage(Utilities.lang(global ? "coords-clearglobal-are-you-sure" : "coords-clear-are-you-sure").replace("%WORLD%", s.toUpperCase()));
            return false;
        } else {
            // Removing the key means a third identical call starts a new confirmation.
            TempPlayersData.getInstance().getConfirmCommand().remove(player.getUniqueId());
        }
        return true;
    }

    private void clearAll() {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();
        // Both data objects are fetched, but the global flag decides which list is cleared and
        // which object is saved.
        List<SavedLocation> savedLocationList = global ? gd.getSavedGlobalLocationList() : pd.getSavedLocationList();
        // An empty list gives an error and skips the save.
        if (savedLocationList.isEmpty()) {
            player.sendMessage(Utilities.lang("err-coords-clear-nothing-found"));
            return;
        }
        savedLocationList.clear();
        if (global)
            FileManager.saveGlobalData(gd);
        else
            FileManager.savePlayerData(player, pd);
        player.sendMessage(Utilities.lang("coords-clear-complete"));
    }

    private void clearWorld(String worldName) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();
        List<SavedLocation> savedLocationList = global ? gd.getSavedGlobalLocationList() : pd.getSavedLocationList();
        // World names match ignoring case; with no match nothing is removed or saved.
        if (savedLocationList.stream().noneMatch(i -> i.getWorld().equalsIgnoreCase(worldName))) {
            player.sendMessage(Utilities.lang("err-world-no-locations").replace("%WORLD%", worldName.toUpperCase()));
            return;
        }
        // Uses the same predicate as the check above, so at least one entry is removed.
        savedLocationList.removeIf(i -> i.getWorld().equalsIgnoreCase(worldName));
        if (global)
            FileManager.saveGlobalData(gd);
        else
            FileManager.savePlayerData(player, pd);
        player.sendMessage(Utilities.lang("coords-clear-complete"));
    }
}
