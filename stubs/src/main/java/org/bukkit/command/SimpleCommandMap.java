// Stand-in (stubs/): the server's command map: labels, "prefix:label" forms, dispatch and completion.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class SimpleCommandMap {
    protected final Map<String, Command> knownCommands = new LinkedHashMap<>();

    /** Registers the label and aliases, each also as fallbackPrefix:label; a taken label keeps its owner. */
    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(command.getName().toLowerCase().trim(), prefix, command);
        for (String alias : command.getAliases())
            register(alias.toLowerCase().trim(), prefix, command);
        return registered;
    }

    private boolean register(String label, String prefix, Command command) {
        knownCommands.put(prefix + ":" + label, command);
        return knownCommands.putIfAbsent(label, command) == null;
    }

    public Command getCommand(String name) { return knownCommands.get(name.toLowerCase()); }

    /** Runs "label args..." (no slash); false when no command has that label. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command target = getCommand(words[0]);
        if (target == null) return false;
        target.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Completes a typed line (no slash); the label itself when it has no space yet. */
    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        int space = cmdLine.indexOf(' ');
        List<String> result = new ArrayList<>();
        if (space == -1) {
            for (Map.Entry<String, Command> e : knownCommands.entrySet())
                if (e.getKey().startsWith(cmdLine.toLowerCase()) && e.getValue().testPermissionSilent(sender))
                    result.add("/" + e.getKey());
            return result;
        }
        Command target = getCommand(cmdLine.substring(0, space));
        if (target == null || !target.testPermissionSilent(sender)) return null;
        String[] args = cmdLine.substring(space + 1).split(" ", -1);
        return target.tabComplete(sender, cmdLine.substring(0, space), args);
    }

    /** The labels a player may use, as the server sends them on join. */
    public List<String> getLabelsFor(Player player) {
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, Command> e : knownCommands.entrySet())
            if (e.getValue().testPermissionSilent(player)) labels.add(e.getKey());
        return labels;
    }
}
