/*
 * Tells a player the biome of the block they stand on, taking permission and aliases from
 * Configuration and message text from Language; the constructor applies these settings once.
 */
package me.telnebex.coordsmanager;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.constants.Biome;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Biome command
 * Checks what biome player is in.
 */
public class CCommandBiome extends Command {

    public CCommandBiome() {
        super(Biome.BIOME_COMMAND);

        this.setDescription("Functionality to check current biome.");
        this.setUsage("/" + Biome.BIOME_COMMAND);
        
        // Only the value True, in any case, makes the permission required.
        if (Configuration.getInstance().get("biome-permission-needed").equalsIgnoreCase("True"))
        	this.setPermission("coordsmanager.biome");

        // Skipping an empty setting avoids registering a single empty alias.
        if(Configuration.getInstance().get("biome-command-aliases").length() > 0){
        	// Aliases are split on semicolons and trimmed, so "b; bio" gives b and bio.
        	this.setAliases(Arrays.stream(Configuration.getInstance().get("biome-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
        }                
    }

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (sender instanceof Player){
			Player p = (Player) sender;
			if (Configuration.getInstance().get("biome-permission-needed").equalsIgnoreCase("True") && !p.hasPermission("coordsmanager.biome")) {
				p.sendMessage(Language.getInstance().get("err-no-permission"));
				return true;
			}
			// The %BIOME% placeholder in the message is replaced with the biome's enum name.
			p.sendMessage(Language.getInstance().get("biome-print").replace("%BIOME%", p.getLocation().getBlock().getBiome().toString()));
		} else {
			// Senders that are not players, such as the console, only get an error message.
			sender.sendMessage(Language.getInstance().get("err-non-player-used"));
		}
		return true;
	}    
}
