/*
 * Defines a Bukkit command whose name and semicolon-separated aliases are read from the
 * Configuration singleton; every execution sends the sender one fixed message.
 */
package me.telnebex.coordsmanager;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CustomCommand extends Command {

    public CustomCommand() {
        super(Configuration.getInstance().get("X-command"));
        this.setDescription("This is a description.");
        this.setUsage("/customcommand");

        // Aliases are set only when the value is non-empty. For example, "a; b" splits on ';' and
        // is trimmed to the aliases "a" and "b".
        if (Configuration.getInstance().get("X-command-aliases").length() > 0) {
            this.setAliases(Arrays.stream(Configuration.getInstance().get("X-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
        }
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        sender.sendMessage("DZIALA");
        return false;
    }
}
