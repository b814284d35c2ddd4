package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.constants.GPS;
import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The GPS command. It navigates to typed coordinates, to a saved personal or global location by
 * name, or to another player after a request is accepted. Runtime state lives in TempPlayerData: a
 * player-to-location map, a player-to-player map stored in both directions, and two request maps,
 * one from target to asker and one from asker to target.
 */
public class CCommandGPS extends Command {
	
	// Create Object
	public CCommandGPS() {
		// Create command: <name>
		super(GPS.GPS_COMMAND); // GPS_COMMAND
		
		// Create command description: <command_info>
		setDescription("Functionality to use GPS for localization (from COORDS/manual coordinates) or another player.");
		
		// Create command usage: <command_usage>
		setUsage("/"+GPS.GPS_COMMAND); // GPS_COMMAND
		
		// Create command permission if enabled: <command_permission>
		if(Configuration.getInstance().get("gps-permission-needed").equalsIgnoreCase("True")) // Config
			this.setPermission("coordsmanager.gps");
		
		// Create command aliases if defined: <command_aliases>
		if(Configuration.getInstance().get("gps-command-aliases").length()>0) // Config
			this.setAliases(Arrays.stream(Configuration.getInstance().get("gps-command-aliases").split(";")).map(String::trim).collect(Collectors.toList())); // Config
	}
	
	// Execution of command:  <sender> <label> <var_with_args>
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		//---------------------------
		/* CHECK THE DATA - PLAYER */
		//---------------------------
		
		// Process only when sender are player
		if(sender instanceof Player) {
			// Get player object
			Player player = (Player) sender;
			
			// Check if player are able to execute this command
			if(Configuration.getInstance().get("gps-permission-needed").equalsIgnoreCase("True") && !player.hasPermission("coordsmanager.gps")) {
				// Sends message
				player.sendMessage(Language.getInstance().get("err-no-permission")); // Language
				// Exit
				return true;
			}
			
			//-------------------------------
			/* CHECK THE DATA - COMMAND ARG */
			//-------------------------------
			
			// IF argument number is a 0 <check_args_no>
			if(args.length==0) {
				
				// IF Player HashMap contains the player
				if(TempPlayerData.getInstance().getGpsHashMap().containsKey(player.getUniqueId())) {
					// Stop GPS
					me.telnebex.coordsmanager.GPS.stopGPStoLocation(player);
					// Send message to player
					player.sendMessage(Language.getInstance().get("gps-turned-off")); // Language
					// Sending an empty action bar clears the last navigation text.
					CoordsManager.verDep.sendActionBar(player, ""); // Clean ActionBar
					// Return true
					return true;
				}
				// ELSE IF Player HashMap contains the player
				else if(TempPlayerData.getInstance().getGpsHashMapPlayer().containsKey(player.getUniqueId())) {
					// Get player to navigate
					Player target = Bukkit.getServer().getPlayer(TempPlayerData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId()));
					
					// Remove GPS
					TempPlayerData.getInstance().getGpsHashMapPlayer().remove(TempPlayerData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId()));
					// The pair is stored in both directions, so the partner's key is removed
					// first, while the own entry still yields the partner's UUID; swapping the two
					// removals would make the first lookup return null and leave the partner's
					// entry behind.
					TempPlayerData.getInstance().getGpsHashMapPlayer().remove(player.getUniqueId());
					// Send message to player
					player.sendMessage(Language.getInstance().get("gps-turned-off")); // Language
					CoordsManager.verDep.sendActionBar(player, ""); // Clean ActionBar
					// Send message to target
					if(target!=null) {
						// The partner may be offline; getPlayer returns null for an offline UUID,
						// so the notice is skipped.
						target.sendMessage(Language.getInstance().get("gps-turned-off-by-friend").replace("%TARGET%", player.getDisplayName())); // Language
						CoordsManager.verDep.sendActionBar(target, ""); // Clean ActionBar
					}
					// Return true
					return true;
				// ELSE player doesn't contains the player
				}else {
					// Send message to player
					player.sendMessage(Language.getInstance().get("err-gps-is-not-turned-on"));
					// Return true
					return true;
				}
			}
			// ELSE IF argument number is a 3 && <args> int numbers
			else if(args.length==3 && args[0].matches("-?\\d+") && args[1].matches("-?\\d+") && args[2].matches("-?\\d+") && Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True")) {
				// The regex accepts any length of digits, so a value outside the int range, e.g.
				// "3000000000" above 2147483647, still reaches parseInt and throws here.
				try {
					// Define location
					Location loc = new Location(player.getWorld(),Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2]));
					
					// Use GPS to get location
					gps(player, loc);
					// Create boss bar
					CoordsManager.verDep.addBossBar(player, ChatColor.translateAlternateColorCodes('&', "&7[&f"+loc.getBlockX()+"&7, "+loc.getBlockY()+", &f"+loc.getBlockZ()+"&7]"), (long) (player.getLocation().distance(loc)));
				}catch (NumberFormatException e) {
					// Send message to player
					player.sendMessage(Language.getInstance().get("err-gps-usage")); // Language
					// Reached when a coordinate matched the digit pattern but does not fit in an
					// int.
					player.sendMessage(Language.getInstance().get("err-gps-usage-1").replace("%COMMAND%", "/"+GPS.GPS_COMMAND)); // Language
				}
			}
			// ELSE all other case
			else {
				
				
				// IF <args> is equal "help"
				if(args[0].equalsIgnoreCase("help")) {
					// Sends help to command sender
					help(sender);
					// Return true
					return true;
				}else if(args.length==1) {
					// Def variables
					boolean locationOnly = false;
					// Without a prefix, a saved location wins over an online player with the same
					// name, because the location lookup runs first and returns on a match.
					boolean playerOnly = false;
					// IF <args (position 0)> starts with "l:" <LocationOnly>
					if(args[0].startsWith("l:")) {
						// A location-only lookup that finds nothing ends below with a not-found
						// message and never falls back to a player of the same name. That happens
						// only when the location lookup branch is enabled for this player;
						// otherwise the stripped name goes on to the player lookup.
						locationOnly = true;
						// Set argument without prefix (that describes only locations, not describes players)
						args[0]=args[0].substring(2);
					// ELSE IF <args (position 0)> starts with "p:" <PlayerOnly>
					}else if(args[0].startsWith("p:")) {
						// The prefix is stripped from args[0] itself, so every later check sees
						// the bare text; "p:accept" therefore still reaches the accept branch.
						playerOnly = true;
						// Set argument without prefix (that describes only players, not describes locations)
						args[0]=args[0].substring(2);
					}
					
					// IF <Player> can use COORDS && is allowed to use fast localization <check_fast-loc>
					if(!playerOnly && Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True") && Configuration.getInstance().get("coords").equalsIgnoreCase("True") && (!Configuration.getInstance().get("coords-permission-needed").equalsIgnoreCase("True") || player.hasPermission("coordsmanager.coords"))) {
						
						// Get Player Data
						PlayerData pd = FileManager.getPlayerData(player);
						// Get Player List
						ArrayList<SavedLocation> lista = pd.getSavedLocationList();
						// For each: create local variable <sl> that are equals to <args> <DirectLinks_Location> 
						for(SavedLocation sl : lista) {
							// IF <sl> are same to one in CoordsList <check_same_COORDSlocation> && is in same world <check_same_world>
							if(sl.getName().equalsIgnoreCase(args[0]) && sl.getWorld().equalsIgnoreCase(player.getWorld().getName())) {
								// Create location
								Location loc = new Location(Bukkit.getWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ());
								
								// Use GPS to get location
								gps(player, loc);
								// Create boss bar
								CoordsManager.verDep.addBossBar(player, sl.getName(), (long) (player.getLocation().distance(loc)));
								// Return true
								return true;
							}
						}
						// IF <Player> are showing global locations (that can't be added by him)
						if(pd.isShowGlobalLocations()) {
							// Get Global Data
							GlobalData gd = FileManager.getGlobalData();
							// Get Global Location List
							ArrayList<SavedLocation> listaG = gd.getSavedGlobalLocationList();
							// For each: create local variable <sl> that are equals to <args> <DirectLinks_Location> 
							for(SavedLocation sl : listaG) {
								// IF <sl> are same to one in CoordsList <check_same_COORDSlocation> && is in same world <check_same_world>
								if(sl.getName().equalsIgnoreCase(args[0]) && sl.getWorld().equalsIgnoreCase(player.getWorld().getName())) {
									// Create location
									Location loc = new Location(Bukkit.getWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ());
									
									// Use GPS to get location
									gps(player, loc);
									// Create boss bar
									CoordsManager.verDep.addBossBar(player, ChatColor.DARK_PURPLE+sl.getName(), (long) (player.getLocation().distance(loc)));
									// Return true
									return true;
								}
							}
						}
						// IF Name is written correctly, but in other world
						if(locationOnly) {
							// For each: create local variable <sl> that are equals to <args>
							for(SavedLocation sl : lista) {
								// IF <sl> are same to one in CoordsList <check_same_COORDSlocation>
								if(!sl.getWorld().equalsIgnoreCase(player.getWorld().getName()) && sl.getName().equalsIgnoreCase(args[0])) {
									// Send message to player
									player.sendMessage(Language.getInstance().get("err-gps-wrong-world")); // Language
									// Return true
									return true;
								}
							}
							// Send message to player
							player.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", args[0])); // Language
							// Return true
							return true;
						}
					}
					// IF <Player> is able to use GPS to other player
					if(Configuration.getInstance().get("gps-between-players").equalsIgnoreCase("True")) {
						
						// IF <args> is equals to "accept" <ANSWER>
						if(args[0].equalsIgnoreCase("accept")) {
							// Call Accept GPS between player
							acceptGPS(player);
							// Return true
							return true;
						}else if(args[0].equalsIgnoreCase("cancel")) {
							// Cancel own request to navigate
							cancelGPS(player);
							// Return true
							return true;
						}
						// IF <args> is equals to "deny" <ANSWER>
						else if(args[0].equalsIgnoreCase("deny")) {
							// Call deny from request
							denyGPS(player);
							// Return true
							return true;
						}
						
						// Get other player
						Player target = Bukkit.getServer().getPlayer(args[0]);
						// IF <target> is null || <player> can't see <target>
						if(target==null || !player.canSee(target)) {
							// Send Error Message
							player.sendMessage(Language.getInstance().get("err-target-is-offline").replace("%TARGET%", args[0])); // Language
							// Return true
							return true;
						}
						// ELSE <target> is not null value
						else {
							// IF target nick is equals to <sender> nick
							if(target.getDisplayName().equalsIgnoreCase(player.getDisplayName())) {
								// Send Error Message
								player.sendMessage(Language.getInstance().get("err-gps-asked-himself")); // Language
								// Return true
								return true;
							}
							
							// Send request to navigate
							askForGPS(player,target);
							// Return true
							return true;
							
						}
					}
				}else {
					// Wrong number of arguments: send usage
					player.sendMessage(Language.getInstance().get("err-gps-usage")); // Language
					// Usage lines are shown only for modes the configuration enables.
					if(Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True")) {
						player.sendMessage(Language.getInstance().get("err-gps-usage-1").replace("%COMMAND%", "/"+GPS.GPS_COMMAND)); // Language
					}
					if(Configuration.getInstance().get("gps-between-players").equalsIgnoreCase("True")) {
						player.sendMessage(Language.getInstance().get("err-gps-usage-2").replace("%COMMAND%", "/"+GPS.GPS_COMMAND)); // Language
					}
				}
			}
			
			
			
		}
		// ELSE <admin> (console?)
		else {
			// - Send help to console
			help(sender);
		}
		// Return true
		return true;
	}

	// Code to autoComplete from tab
	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args)
		throws IllegalArgumentException {
		
		// Create List (what will return) <tabList>
		List<String> list = new ArrayList<String>();
		// Arrays.asList is fixed-size and its removeIf throws once anything would be removed, so
		// the arguments are copied into a LinkedList first.
		List<String> arguments = new LinkedList<>(Arrays.asList(args));
		// A trailing empty element means the user has typed a space after the last word and is
		// starting a new argument. This assumes args holds at least one element.
		boolean addSpace = arguments.get(arguments.size()-1).isEmpty();
		// Empty strings left by repeated spaces do not count as arguments. For example ["home",
		// "", ""] becomes ["home"], then gets one "" back, so its size is 2.
		arguments.removeIf(String::isEmpty);
		if(addSpace)
			arguments.add("");
		
		// IF <sender> is a player
		if(sender instanceof Player) {
			
			// Create player (<sender>)
			Player p = (Player) sender;
			
			// Switch number of <args> <number_of_args>
			switch(arguments.size()) {
				// A single token is being typed. Names are offered in lower case, and execute
				// matches locations and keywords ignoring case.
				case 1:
					
					// Add to list help
					list.add("help"); 
					// IF <Player> can use COORDS && is allowed to use fast localization <check_fast-loc>
					if(Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True") && Configuration.getInstance().get("coords").equalsIgnoreCase("True") && (!Configuration.getInstance().get("coords-permission-needed").equalsIgnoreCase("True") || p.hasPermission("coordsmanager.coords"))) {
						
						// Get Player Data
						PlayerData pd = FileManager.getPlayerData(p);
						// Get Player List
						ArrayList<SavedLocation> lista = pd.getSavedLocationList();
						// For each: create local variable <sl> that are equals to <local_COORDS_List>
						for(SavedLocation sl : lista) {
							// IF the location is in same world as <sender>
							if(sl.getWorld().equals(p.getWorld().getName())) {
								// Add location to tabList
								list.add(sl.getName().toLowerCase());
							}
						}
						// IF <Player> are showing global locations (that can't be added by him)
						if(pd.isShowGlobalLocations()) {
							// Get Global Data
							GlobalData gd = FileManager.getGlobalData();
							// Get Global Location List
							ArrayList<SavedLocation> listaG = gd.getSavedGlobalLocationList();
							// For each: create local variable <sl> that are equals global <COORDS_List>
							for(SavedLocation sl : listaG) {
								// IF the location is in same world as <sender>
								if(sl.getWorld().equals(p.getWorld().getName())) {
									// Add location to tabList
									list.add(sl.getName().toLowerCase());
								}
							}
						}
					}
					// IF <sender> can use GPS to player
					if(Configuration.getInstance().get("gps-between-players").equalsIgnoreCase("True")) {
						// IF <sender> have got some request and are waiting for answer
						if(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().containsKey(p.getUniqueId())) {
							// Add option answer to tabList
							list.add("accept");
							// Accept and deny are offered only while another player's request to
							// this player is pending.
							list.add("deny");
						}
						// IF I have got some request and waiting for other friend answer
						if(TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().containsKey(p.getUniqueId())) {
							// Add option answer to tabList
							list.add("cancel");
						}
						// Get online list
						Player[] players = new Player[Bukkit.getServer().getOnlinePlayers().size()];
						// Fill list with online players
						Bukkit.getServer().getOnlinePlayers().toArray(players);
						// For each: create local variable <player> that are equals to <players>
						for (Player player : players) {
							// IF <player> name are not equal sender name && <sender> can see player 
							if(!player.getName().equalsIgnoreCase(p.getName()) && p.canSee(player)) {
								// Add name to tabList
								list.add(player.getName().toLowerCase());
							}
						}
					}
				break;
				case -2:
					if(arguments.get(0).matches("-?\\d+") && arguments.get(1).matches("-?\\d+")) {
						list.add(ChatColor.translateAlternateColorCodes('&', "&8[&7"+arguments.get(0)+"&8, &f"+arguments.get(1)+"&8, Z]"));
					}
					else if(arguments.get(0).matches("-?\\d+") && (arguments.get(1).isEmpty() || arguments.get(1).equals("-"))) {}
					else if(!arguments.get(1).replaceAll("\\s+","").isEmpty())
						list.add(ChatColor.translateAlternateColorCodes('&', "&cTOO MANY ARGUMENTS"));
				break;
				
				case -3:
					if(arguments.get(0).matches("-?\\d+") && arguments.get(1).matches("-?\\d+") && arguments.get(2).matches("-?\\d+")) {
						list.add(ChatColor.translateAlternateColorCodes('&', "&8[&7"+arguments.get(0)+"&8, &7"+arguments.get(1)+"&8, &f"+arguments.get(2)+"&8]"));
					}
					else if(arguments.get(0).matches("-?\\d+") && arguments.get(1).matches("-?\\d+") && (arguments.get(2).isEmpty() || arguments.get(2).equals("-"))) {
						list.add(ChatColor.translateAlternateColorCodes('&', "&8[&7"+arguments.get(0)+"&8, &7"+arguments.get(1)+"&8, &fZ&8]"));
					}
					else if(!arguments.get(arguments.size()-1).replaceAll("\\s+","").isEmpty())
						list.add(ChatColor.translateAlternateColorCodes('&', "&cTOO MANY ARGUMENTS"));
				break;
			}
			
			
		}
		// Return list
		return list;
	}
	
	/**
	 * Takes any CommandSender so the console can receive help too. Permission-dependent lines are
	 * checked against that sender.
	 */
	private void help(CommandSender p) {
		// Blank space
		p.sendMessage("\n");
		
		// Main help text (HEADER) <GPS-HELP>
		String command = "/"+GPS.GPS_COMMAND; // GPS_COMMAND
		
		// The header is always sent; each following line appears only when its mode is enabled.
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &8(&fCoordsManager&8): &7HELP: &f"+command)); // Plugin Name
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command +" &8» &7"+ Language.getInstance().get("help-gps"))); // Language
		
		// IF <Player> can use COORDS && is allowed to use fast localization <check_fast-loc>
		if(Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True") && Configuration.getInstance().get("coords").equalsIgnoreCase("True") && (!Configuration.getInstance().get("coords-permission-needed").equalsIgnoreCase("True") || p.hasPermission("coordsmanager.coords"))) {
			// Shown under the same configuration and permission checks as the saved-location
			// branch in execute.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command + " &bname &8» &7"+ Language.getInstance().get("help-gps-location"))); // Language
		}
		
		// GPS to specific x,y,z
		if(Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command + " &2X Y Z &8» &7" + Language.getInstance().get("help-gps-xyz"))); // Language
		}
		
		// IF <sender> can use GPS to player
		if(Configuration.getInstance().get("gps-between-players").equalsIgnoreCase("True")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command +" &6nick &8» &7"+ Language.getInstance().get("help-gps-nick"))); // Language
		}
	}
	
	// Quick localization there <LEVEL_2>
	/**
	 * Accept the request that been sent
	 * @param p,player object
	 */
	private void acceptGPS(Player p) {
		// IF the player are not waiting for the request <check_same_playerName>
		if(!TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().containsKey(p.getUniqueId())) {
			// Send message to player
			p.sendMessage(Language.getInstance().get("err-gps-accept-no-request")); // Language
			// Do nothing
			return;
		}
		// Get sender of request
		Player requester = Bukkit.getServer().getPlayer(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().get(p.getUniqueId()));
		
		// IF <requester> is offline
		if(requester==null) {
			// Send message to player
			p.sendMessage(Language.getInstance().get("err-gps-accept-no-request")); // Language
			// Do nothing
			return;
		}
		// IF other friend has no sent request
		if(!TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().containsKey(requester.getUniqueId())) {
			// Send message to player
			p.sendMessage(Language.getInstance().get("err-gps-accept-no-request")); // Language
			// Do nothing
			return;
		}
		// IF <requester> has not asked <p>
		if(!p.getUniqueId().equals(TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().get(requester.getUniqueId()))) {
			// Send message to player
			p.sendMessage(Language.getInstance().get("err-gps-accept-no-request")); // Language
			// Do nothing
			return;
		}
		
		// IF Player are in same world that <sender>
		if(p.getWorld()==requester.getWorld()) {
			
			// Call process to navigate from <requester> to <p> that accept request
			gps(requester,p);
			
			// Delete from <p> HashMap
			TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().remove(p.getUniqueId());
			// Delete from <requester> HashMap
			TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().remove(requester.getUniqueId());
			
		}else {
			// Send error message to player
			p.sendMessage(Language.getInstance().get("err-gps-friend-wrong-world").replace("%SENDER%", requester.getDisplayName())); // Language
		}
		
		
	}
	
	/**
	 * A target holds one incoming request and an asker holds one outgoing request, so a new ask
	 * overwrites the earlier entry in each map. A repeat ask from the same player gets the
	 * already-sent message instead.
	 */
	private void askForGPS(Player p, Player target) {
		// IF <target> has not been already asked by <sender> <check_same_playerName>
		if(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().get(target.getUniqueId()) != p.getUniqueId()) {
			
			// Add whoAsked to WhoAskedMeForGpsHashmap
			TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().put(target.getUniqueId(), p.getUniqueId());
			// Add whoHaveIAsked to WhoHaveIAsked
			TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().put(p.getUniqueId(), target.getUniqueId());
			// Send confirm to sender
			p.sendMessage(Language.getInstance().get("gps-sent-request").replace("%TARGET%", target.getDisplayName())); // Language
			// Send request to target
			target.sendMessage(Language.getInstance().get("gps-received-request").replace("%SENDER%", p.getDisplayName()).replace("%COMMAND%", "/"+GPS.GPS_COMMAND)); // Language
			
			
		}else {
			// Error message
			p.sendMessage(Language.getInstance().get("err-gps-request-already-sent").replace("%TARGET%", target.getDisplayName())); // Language
		}
	}
	
	/**
	 * The target's incoming entry is removed only if it still names this player, because a later
	 * request from someone else may have replaced it.
	 */
	private void cancelGPS(Player p) {
		// IF <sender> name is not in the HashMap As whoHaveIAskedMap
		if(!TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().containsKey(p.getUniqueId())) {
			// Send error message to player
			p.sendMessage(Language.getInstance().get("err-gps-cancel-no-request")); // Language
			// End
			return;
		}
		// Get data
		UUID target = TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().get(p.getUniqueId());
		
		// IF target has got request from player <check_player_request>
		if(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().containsKey(target) && TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().get(target)==p.getUniqueId()) {
			// Remove value
			TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().remove(target);
		}
		// Remove from hashMap
		TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().remove(p.getUniqueId());
		// Send message to player
		p.sendMessage(Language.getInstance().get("gps-cancelled")); // Language
	}
	
	/**
	 * Only the target's incoming entry is removed here.
	 */
	private void denyGPS(Player p) {
		// IF the player are not waiting for the request <check_same_playerName>
		if(!TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().containsKey(p.getUniqueId())) {
			// Send message to player
			p.sendMessage(Language.getInstance().get("err-gps-deny-no-request")); // Language
			// Do nothing
			return;
		}
		
		// Get sender
		Player requester = Bukkit.getServer().getPlayer(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().get(p.getUniqueId()));
		
		// Send message that request has been denied
		if(requester!=null) {
			// If the asker is offline, no notice is sent, but the request is still removed below.
			requester.sendMessage(Language.getInstance().get("gps-request-denied").replace("%TARGET%", p.getDisplayName())); // Language
		}
		
		// Remove from hashMap
		TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().remove(p.getUniqueId());
		
		// Send message to player
		p.sendMessage(Language.getInstance().get("gps-denied")); // Language
	}
	
	
	
	// GPS To X, Y, Z coords <LEVEL_2>
	
	/**
	 * Use GPS to specific location from command (/gps x y z or /gps name)
	 * @param p,player that use gps
	 * @param loc,location where navigate (x, y, z) (ex. -150,200,400)
	 */
	private void gps(Player p, Location loc) {
		// Stop GPS from others player
		stopGPSBetweenPlayers(p);
		
		// Add to HashMap player and his target
		TempPlayerData.getInstance().getGpsHashMap().put(p.getUniqueId(), loc);
		// Send confirm to player
		
		String message = Language.getInstance().get("gps-turned-on").replace("%COMMAND%", "/"+GPS.GPS_COMMAND); // Language
		// Each pair maps a placeholder in the message to the component that replaces it.
		ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();
		
		// The stop button is built only when the translated text contains the placeholder; a
		// translation without it produces a plain message.
		if(message.contains("%STOPGPSBUTTON%")) {
			TextComponent clickableTc = new TextComponent(Language.getInstance().get("stop-gps-button"));
			// The command without arguments ends whichever navigation is active, as the
			// zero-argument branch of execute shows.
			clickableTc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gps"));
			clickableTc.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("stop-gps-button-description")));
			buttons.add(new Pair<String, TextComponent>("%STOPGPSBUTTON%", clickableTc));
		}
		
		// Clickable and hoverable text needs the component-based spigot() sender.
		p.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
	}
	
	/**
	 * Use GPS from command (/gps <nick>) between online players
	 * @param p,player that use gps
	 * @param target,target gps player
	 */
	private void gps(Player p, Player target) {
		// Stop GPS from others player
		stopGPSBetweenPlayers(p);
		// Stop previous GPS
		me.telnebex.coordsmanager.GPS.stopGPStoLocation(p);
		// A player-to-player session replaces coordinate navigation and any other session on both
		// sides, so location GPS and the target's session are stopped too.
		me.telnebex.coordsmanager.GPS.stopGPStoLocation(target);
		stopGPSBetweenPlayers(target);
		
		// Both directions are stored so that either side can run the command with no arguments,
		// find its partner and end the session.
		UUID myUUID = p.getUniqueId();
		UUID targetUUID = target.getUniqueId();
		
		// Add to HashMap player and his target
		TempPlayerData.getInstance().getGpsHashMapPlayer().put(myUUID, targetUUID);
		// Do the same for other player
		TempPlayerData.getInstance().getGpsHashMapPlayer().put(targetUUID, myUUID);
		
		// Send confirm to player
		String message = Language.getInstance().get("gps-on-friend-turned-on").replace("%TARGET%", target.getDisplayName()).replace("%COMMAND%", "/"+GPS.GPS_COMMAND); // Language
		ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();
		
		if(message.contains("%STOPGPSBUTTON%")) {
			TextComponent clickableTc = new TextComponent(Language.getInstance().get("stop-gps-button"));
			clickableTc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gps"));
			clickableTc.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("stop-gps-button-description")));
			buttons.add(new Pair<String, TextComponent>("%STOPGPSBUTTON%", clickableTc));
		}
		
		// Each side receives its own message with its own stop button.
		p.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
		
		// Send confirm to target
		message = Language.getInstance().get("gps-from-friend-turned-on").replace("%SENDER%", p.getDisplayName()).replace("%COMMAND%", "/"+GPS.GPS_COMMAND); // Language
		// A fresh list is needed so the first message's button pair is not reused.
		buttons = new ArrayList<>();
		
		if(message.contains("%STOPGPSBUTTON%")) {
			TextComponent clickableTc = new TextComponent(Language.getInstance().get("stop-gps-button"));
			clickableTc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gps"));
			clickableTc.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("stop-gps-button-description")));
			buttons.add(new Pair<String, TextComponent>("%STOPGPSBUTTON%", clickableTc));
		}
		
		target.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
		
	}
	
	/**
	 * Ends this player's player-to-player session on both sides and withdraws the player's own
	 * pending outgoing request. Only sessions and requests are touched here; coordinate navigation
	 * is left as it is.
	 */
	public static void stopGPSBetweenPlayers(Player p) {
		// Get own UUID
		UUID myUUID = p.getUniqueId();
		
		// IF GPS list contains <p>
		if(TempPlayerData.getInstance().getGpsHashMapPlayer().containsKey(myUUID)) {
			// Get oldTarget to delete GPS
			Player oldTarget = Bukkit.getServer().getPlayer(TempPlayerData.getInstance().getGpsHashMapPlayer().get(myUUID));
			// Remove by target uuid
			TempPlayerData.getInstance().getGpsHashMapPlayer().remove(TempPlayerData.getInstance().getGpsHashMapPlayer().get(myUUID));
			// Remove by own uuid
			TempPlayerData.getInstance().getGpsHashMapPlayer().remove(myUUID);
			
			// An empty action bar clears the partner's last navigation text for this player.
			CoordsManager.verDep.sendActionBar(p, ""); // Clean ActionBar (from old target)
			
			// If old target is still online
			if(oldTarget!=null) {
				// Send message to target that player has turn off GPS
				oldTarget.sendMessage(Language.getInstance().get("gps-turned-off-by-friend").replace("%TARGET%", p.getDisplayName())); // Language
				// The old partner is cleared and told only if still online, because getPlayer
				// returns null for an offline UUID.
				CoordsManager.verDep.sendActionBar(oldTarget, ""); // Clean ActionBar (from old target)
			}
		}
		// IF I have asked for navigate
		if(TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().containsKey(myUUID)) {
			// Get target uuid
			UUID whoHaveIAsked = TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().get(myUUID);
			
			// Delete hashmap of whoHaveIAsked
			TempPlayerData.getInstance().getWhoHaveIAskedForGpsHashMap().remove(myUUID);
			
			// IF target has got request from <p> <check_player_request>
			if(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().containsKey(whoHaveIAsked) && myUUID.equals(TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().get(whoHaveIAsked))) {
				// Remove request
				TempPlayerData.getInstance().getWhoAskedMeForGpsHashMap().remove(whoHaveIAsked);
			}
		}
	}
}
