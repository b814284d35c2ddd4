/*
 * Lists the player's recorded death locations as numbered chat lines, but only when death saving
 * is enabled in config. DeathLocation.toTextComponent renders each entry, given the player's
 * current world and a flag saying whether GPS to the location is allowed.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.List;

import me.telnebex.coordsmanager.DeathLocation;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Deaths extends CCommandCoords implements ISubCommand {
    public Deaths(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        if (Configuration.getInstance().isTrue("coords-save-death-coords")) {
            print();
        } else {
            player.sendMessage(Utilities.lang("err-functionality-disabled"));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) { return null; }

    private void print(){
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());

        List<DeathLocation> listaD = pd.getDeathLocationList();
        // An empty list gets a message instead of a header with no lines under it.
        if (listaD.isEmpty()){
            player.sendMessage(Utilities.lang("err-no-recent-deaths"));
            return;
        }

        player.sendMessage("\n" + Utilities.lang("coords-last-deaths") + "\n");
        // Numbering starts at 1 and follows the list order.
        int i = 1;
        for (DeathLocation dl : listaD){
            TextComponent tc = new TextComponent(" " + ChatColor.DARK_GRAY + (i++) + ") ");
            // GPS is allowed only when "gps" and "gps-to-location" are both on and either no
            // permission is required or the player has coordsmanager.gps.
            if (Configuration.getInstance().isTrue("gps") && Configuration.getInstance().isTrue("gps-to-location") && (!Configuration.getInstance().isTrue("gps-permission-needed") || player.hasPermission("coordsmanager.gps")) ){
                tc.addExtra(dl.toTextComponent(player.getWorld(), true));
            } else {
                tc.addExtra(dl.toTextComponent(player.getWorld(), false));
            }
            // Goes through the spigot sender because plain sendMessage would lose the click and
            // hover parts of the component.
            player.spigot().sendMessage(tc);
        }
    }
}
