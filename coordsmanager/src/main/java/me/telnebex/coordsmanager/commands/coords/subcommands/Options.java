/*
 * Shows a one-line menu of clickable buttons for one of the player's saved locations, found by
 * case-insensitive name. The send and rename buttons only put a share or rename command in the
 * chat box, ending with a space so the player can type the target or the new name. The delete
 * button runs the delete command straight away. Each button has hover text from the language file.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.List;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Options extends CCommandCoords implements ISubCommand {
    public Options(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        // Exactly one argument, the location name, is accepted; any other count gets the usage
        // message.
        if (args.length == 1) {
            optionsMenu(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-options-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_OPTIONS));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        return null;
    }

    private void optionsMenu(String name) {
        // Needs a PlayerData entry for this player's UUID. The first saved location whose name
        // matches ignoring case is used, so if two names differ only in case, the earlier one
        // wins.
        final PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        boolean occurenceFound = false;
        SavedLocation loc = null;

        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                loc = location;
                occurenceFound = true;
                break;
            }
        }

        // The flag guards loc, which stays null when nothing matched.
        if (!occurenceFound) {
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
            return;
        }

        TextComponent tc = new TextComponent("");
        // The leading [?] marker is written with & colour codes that translateAlternateColorCodes
        // turns into real colour codes.
        tc.setText(ChatColor.translateAlternateColorCodes('&', "&f [&9?&f]  "));

        final TextComponent clickableTcSend = new TextComponent("");
        clickableTcSend.setText(Utilities.lang("send-button"));
        // The name is lower-cased in the suggested command. For example, a location saved as Home
        // gives the share command followed by "home " with room left for the target.
        clickableTcSend.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SHARE + " " + loc.getName().toLowerCase() + " "));
        clickableTcSend.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("send-button-description")));
        tc.addExtra(clickableTcSend);
        tc.addExtra("   ");

        final TextComponent clickableTcRename = new TextComponent("");
        clickableTcRename.setText(Utilities.lang("rename-button"));
        clickableTcRename.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAME + " " + loc.getName().toLowerCase() + " "));
        clickableTcRename.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("rename-button-description")));
        tc.addExtra(clickableTcRename);
        tc.addExtra("   ");

        final TextComponent clickableTcDelete = new TextComponent("");
        clickableTcDelete.setText(Utilities.lang("delete-button"));
        // Unlike the other two buttons, this one uses RUN_COMMAND, so the delete is sent at once,
        // with no trailing space since nothing else is typed.
        clickableTcDelete.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_DELETE + " " + loc.getName().toLowerCase()));
        clickableTcDelete.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("delete-button-description")));
        tc.addExtra(clickableTcDelete);

        player.spigot().sendMessage(tc);
    }
}
