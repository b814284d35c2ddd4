// Stand-in (stubs/): the v1_15_R1 command map, which lets its known commands be edited.
package org.bukkit.craftbukkit.v1_15_R1.command;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;

public class CraftCommandMap extends SimpleCommandMap {
    public Map<String, Command> getKnownCommands() { return knownCommands; }
}
