/*
 * Declares the same single-method contract in a separate package, so the two interfaces are
 * distinct types.
 */
package me.telnebex.coordsmanager.commands.coordsmanager.subcommands;

public interface ISubCommand {
    void execute(String[] args);
}
