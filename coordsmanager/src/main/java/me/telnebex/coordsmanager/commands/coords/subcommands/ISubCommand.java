/*
 * Declares a one-method contract whose implementations act on an array of string arguments and
 * return nothing.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

public interface ISubCommand {
    void execute(String[] args);
}
