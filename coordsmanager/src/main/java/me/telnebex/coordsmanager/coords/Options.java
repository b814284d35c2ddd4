/*
 * Shows a player a one-line chat menu for one of their saved locations, with clickable share,
 * rename and delete buttons. execute only checks that exactly one name follows the subcommand.
 * optionsMenu then looks that name up, ignoring case, in the player's data from FileManager and
 * builds the menu. Each button carries a command built from Coords constants and the location name
 * in lower case, so a click feeds back into the matching subcommand.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Options extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player p, String[] args) {
        // args[0] is the subcommand itself, so a length of 2 means exactly one location name; any
        // other count gets the usage message.
        if (args.length == 2) {
            optionsMenu(p, args[1]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-options-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_OPTIONS)
            );
        }
    }

    private void optionsMenu(Player p, String name) {
        PlayerData pd = FileManager.getPlayerData(p);
        boolean occurenceFound = false;
        SavedLocation loc = null;
        // The first case-insensitive match wins; loc stays null on a miss, which the
        // occurenceFound check below catches before loc is used.
        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                loc = location;
                occurenceFound = true;
                break;
            }
        }

        if (!occurenceFound) {
            p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", name));
            return;
        }


        TextComponent tc = new TextComponent("");
        tc.setText(ChatColor.translateAlternateColorCodes('&', "&f [&9?&f]  "));

        TextComponent clickableTcSend = new TextComponent("");
        clickableTcSend.setText(Language.getInstance().get("send-button"));
        // SUGGEST_COMMAND only fills the chat box; the trailing space leaves the cursor ready for
        // the player to type the target name.
        clickableTcSend.setClickEvent(new ClickEvent(
                ClickEvent.Action.SUGGEST_COMMAND,
                "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SHARE + " " + loc.getName().toLowerCase() + " "));
        clickableTcSend.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("send-button-description")));
        tc.addExtra(clickableTcSend);

        tc.addExtra("   ");

        TextComponent clickableTcRename = new TextComponent("");
        clickableTcRename.setText(Language.getInstance().get("rename-button"));
        // Also only suggested, with a trailing space so the new name can be typed after the
        // current one.
        clickableTcRename.setClickEvent(new ClickEvent(
                ClickEvent.Action.SUGGEST_COMMAND,
                "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAME + " " + loc.getName().toLowerCase() + " "));
        clickableTcRename.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("rename-button-description")));
        tc.addExtra(clickableTcRename);

        tc.addExtra("   ");

        TextComponent clickableTcDelete = new TextComponent("");
        clickableTcDelete.setText(Language.getInstance().get("delete-button"));
        // RUN_COMMAND sends the delete command at once on click, with no trailing space and no
        // confirmation step in this menu.
        clickableTcDelete.setClickEvent(new ClickEvent(
                ClickEvent.Action.RUN_COMMAND,
                "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_DELETE + " " + loc.getName().toLowerCase()));
        clickableTcDelete.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("delete-button-description")));
        tc.addExtra(clickableTcDelete);

        // The component goes through spigot() because the plain sendMessage takes only strings and
        // would drop the click and hover events.
        p.spigot().sendMessage(tc);
    }

}
