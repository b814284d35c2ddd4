/*
 * Turns a player's coordinates scoreboard on or off and sets how many rows it shows.
 * TempPlayersData's scoreboard map, from player UUID to row count, marks who has a board showing,
 * and PlayerData keeps the same on/off flag and size, which is written to file after every toggle.
 * The default size is the player's stored board size, read once when the subcommand is built.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Board extends CCommandCoords implements ISubCommand {
    /**
     * Read from PlayerData at construction, so a size change made by an earlier call does not
     * affect this instance.
     */
    private final int DEFAULT_MAX;

    public Board(Player player) {
        this.player = player;
        this.DEFAULT_MAX = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getBoardSize();
    }

    @Override
    public void execute(String[] args) {
        if (!Configuration.getInstance().isTrue("coords-board-enabled")) {
            player.sendMessage(Utilities.lang("err-functionality-disabled"));
            return;
        }
        // A non-numeric argument is handled exactly like no argument, so it toggles the board
        // using the stored size.
        if (args.length == 0) {
            addBoard(DEFAULT_MAX, true); // using default max
        } else {
            try {
                addBoard(Integer.parseInt(args[0]), false); // using provided max
            } catch (NumberFormatException e) {
                addBoard(DEFAULT_MAX, true); // using default max
            }
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        if (!Configuration.getInstance().isTrue("coords-board-enabled"))
            return tab;
        if (args.length == 1) {
            // "max" is only a hint for the number argument, not a keyword that is parsed.
            tab.add("max");
        }
        return tab;
    }

    private void addBoard(int max, boolean defaultMax) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        HashMap<UUID, Integer> scoreboardHashMap = TempPlayersData.getInstance().getScoreboardHashMap();
        UUID uuid = player.getUniqueId();

        // Out-of-range sizes become 5 rather than the stored default, so "/coords board 20" shows
        // 5 rows.
        if (max < 1 || max > 15) max = 5;

        // The board turns off only if it is already showing and either no size was given or the
        // same size is repeated. Example: board showing at 5 rows, "board 8" resizes it to 8, then
        // "board 8" again turns it off.
        if (scoreboardHashMap.containsKey(uuid) && (defaultMax || max == scoreboardHashMap.get(uuid))) {
            player.sendMessage(Utilities.lang("coords-board-turned-off"));
            // Giving the player a new empty scoreboard clears the displayed board.
            player.setScoreboard(Objects.requireNonNull(Bukkit.getScoreboardManager()).getNewScoreboard());
            scoreboardHashMap.remove(uuid);
            pd.setShowBoard(false);
        } else {
            player.sendMessage(Utilities.lang("coords-board-turned-on"));
            scoreboardHashMap.put(uuid, max);
            pd.setShowBoard(true);
            pd.setBoardSize(max);
            CoordsManager.printNextTutorialMessage(player, 6); // tutorial_step 6
            // When friends are meant to show on the board but the player has no friends, a hint
            // names the friends subcommand.
            if (pd.getFriendList().isEmpty() && Configuration.getInstance().isTrue("coords-board-show-friends"))
                player.sendMessage("\n" + Utilities.lang("coords-board-friends-notification").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_FRIENDS));
        }
        // Saves in both branches, so the on/off state and size persist either way.
        FileManager.savePlayerData(player, pd);
    }
}
