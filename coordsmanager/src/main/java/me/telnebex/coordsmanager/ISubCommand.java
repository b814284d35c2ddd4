package me.telnebex.coordsmanager;

import java.util.List;

/**
 * A subcommand that both runs and offers tab completion from the same argument array.
 */
public interface ISubCommand {
    /**
     * Executes the subcommand.
     *
     * @param args Passed command arguments
     */
    void execute(String[] args);

    /**
     * Tab completes. Returns a list of completed commands.
     *
     * @param args Passed command arguments
     * @return Returns a list of completed commands.
     */
    List<String> tabComplete(String[] args);
}
