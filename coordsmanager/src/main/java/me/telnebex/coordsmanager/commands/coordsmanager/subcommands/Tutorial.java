/*
 * Starts or replays an in-game tutorial for the player who runs this subcommand. execute first
 * requires the "coords" setting and, when "coords-permission-needed" is set, the
 * coordsmanager.coords permission. It then tracks tutorial progress by the player's UUID in the
 * shared TempPlayersData map. A player without an entry gets the welcome text and a new record at
 * stage 0, while one already in progress is shown the current stage's message again.
 */
package me.telnebex.coordsmanager.commands.coordsmanager.subcommands;

import java.util.List;
import java.util.UUID;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coordsmanager.CommandCoordsManager;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Global;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.entity.Player;

public class Tutorial extends CommandCoordsManager implements ISubCommand
{

    /**
     * Stores the player in the field inherited from CommandCoordsManager, which execute reads for
     * permission checks and messages.
     */
    public Tutorial(Player player)
    {
        this.player = player;
    }


    @Override
    public void execute(String[] args)
    {
        Configuration config = Configuration.getInstance();

        if (!config.isTrue("coords") ||
                (config.isTrue("coords-permission-needed") && !player.hasPermission("coordsmanager.coords")))
        {
            player.sendMessage(Utilities.lang("err-tutorial-unavailable"));
            return;
        }

        UUID uuid = player.getUniqueId();

        if (!TempPlayersData.getInstance().getTutorialHashMap().containsKey(uuid))
        {
            player.sendMessage(Utilities.lang("coordsmanager-tutorial-welcome"));
            // The record starts at stage 0 with an empty saved-location name, and
            // printNextTutorialMessage is then given that stored stage.
            TempPlayersData.getInstance().getTutorialHashMap().put(uuid, new me.telnebex.coordsmanager.records.Tutorial(0, ""));
            CoordsManager.printNextTutorialMessage(player, TempPlayersData.getInstance().getTutorialHashMap().get(uuid).stage());
        }
        else
        {
            me.telnebex.coordsmanager.records.Tutorial activeTutorial = TempPlayersData.getInstance().getTutorialHashMap().get(uuid);

            // The stage picks both the language key and the command text, so stage 2 reads
            // coordsmanager-tutorial-2 and TUTORIAL_COMMANDS[2]; the stage must therefore stay
            // within that array's bounds.
            String stringToBeSent = Utilities.lang("coordsmanager-tutorial-" + activeTutorial.stage())
                    .replace("%COMMAND%", Global.TUTORIAL_COMMANDS[activeTutorial.stage()])
                    .replace("%NAME%", activeTutorial.savedLocation());

            player.sendMessage("\n" + stringToBeSent + "\n");
        }
    }


    @Override
    public List<String> tabComplete(String[] args)
    {
        return null;
    }

}
