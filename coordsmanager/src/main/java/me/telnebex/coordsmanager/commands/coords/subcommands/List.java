/*
 * Sends a player a chat listing of their saved locations and, if enabled, the global ones, grouped
 * by loaded world. printSavedLocationList filters both lists into one StructOfWorldLists per world
 * and sorts them if the player chose sorting. It then sends one colored line per world, a row of
 * clickable toggle buttons and a footer. When nothing can be shown, it sends an error instead,
 * plus the global toggle if global locations exist, and returns early.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayerData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.language.Language;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class List extends CCommandCoords implements ISubCommand {
	/**
	 * Stores the requesting player in the field inherited from CCommandCoords; every message goes
	 * to it, and its UUID selects the PlayerData.
	 */
	public List(Player player) {
		this.player = player;
	}

	@Override
	public void execute(String[] args) {
		// Arguments are ignored: the output depends only on stored data and the player's two
		// display flags.
		printSavedLocationList();
	}
	
	private void printSavedLocationList () {
		
		// Settings and personal locations come from the in-memory map in TempPlayerData, keyed by
		// the player's UUID.
		PlayerData pd = TempPlayerData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
		GlobalData gd = TempServerData.getInstance().getGlobalData();
		java.util.List<SavedLocation> listOfLocations = pd.getSavedLocationList();
		// The match ignores case, so "Death" or "DEATH" is hidden too.
		listOfLocations.removeIf(sl -> sl.getName().equalsIgnoreCase("death")); // hides the death location
		java.util.List<SavedLocation> listOfGlobalLocations = gd.getSavedGlobalLocationList();
		
		ArrayList<StructOfWorldLists> listOfStructs = new ArrayList<StructOfWorldLists>();
		
		boolean anyLocationShown = false;
		// Only worlds the server currently has loaded are shown. Locations in any other world are
		// skipped and do not count toward anyLocationShown. World names are matched ignoring case.
		for ( World world : Bukkit.getWorlds() ) {
			StructOfWorldLists worldLists = new StructOfWorldLists();
			worldLists.world = world;
			// With global locations turned off, savedGlobalLocations keeps the empty list from its
			// field initializer, so the isEmpty check below still works.
			if ( pd.isShowGlobalLocations() ) {
				worldLists.savedGlobalLocations = listOfGlobalLocations.stream().filter(i -> i.getWorld().equalsIgnoreCase(world.getName())).collect(Collectors.toList());
			}
			worldLists.savedLocations = listOfLocations.stream().filter(i -> i.getWorld().equalsIgnoreCase(world.getName())).collect(Collectors.toList());

			// Worlds with nothing to print get no line, so listOfStructs holds only non-empty
			// worlds, in Bukkit.getWorlds order.
			if ( worldLists.savedLocations.isEmpty() && worldLists.savedGlobalLocations.isEmpty() ) continue;
			anyLocationShown = true;
			listOfStructs.add(worldLists);
		}
		if (!anyLocationShown) {
			player.sendMessage(
					Language.getInstance().get("err-coords-no-saved-locations")
					.replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
					);
			
			// Offered whenever the server has any global locations, so a player who hid them can
			// turn them back on from this error.
			if (!listOfGlobalLocations.isEmpty()) {
				ArrayList<Pair<String, TextComponent>> buttonGlobal = new ArrayList<Pair<String, TextComponent>>();
				final TextComponent clickableTcGlobal = new TextComponent("");
				// The button always flips the current flag: when on, it is purple and its click
				// sets SGL false; when off, it is gray and sets SGL true.
				if ( pd.isShowGlobalLocations() ) {
					clickableTcGlobal.setText( Language.getInstance().get("coords-global-button-text-on") );
					clickableTcGlobal.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SGL false true true") );
					clickableTcGlobal.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-off")) );
					clickableTcGlobal.setColor(ChatColor.LIGHT_PURPLE);
				} else {
					clickableTcGlobal.setText( Language.getInstance().get("coords-global-button-text-off") );
					clickableTcGlobal.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SGL true true true") );
					clickableTcGlobal.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-on")) );
					clickableTcGlobal.setColor(ChatColor.DARK_GRAY);
				}
				buttonGlobal.add(new Pair<>("%GLOBALBUTTON%", clickableTcGlobal ));
				
				player.spigot().sendMessage(
						Utilities.addClickableHoverable(Language.getInstance().get("coords-global-button"), buttonGlobal)
						);
			}
			
			return;
		}
		
		
		// Uses SavedLocation's natural ordering, applied to each world and group separately;
		// otherwise the stored order is kept.
		if ( pd.isSortLocationList() ) {
			for ( StructOfWorldLists worldLists : listOfStructs ) {
				Collections.sort(worldLists.savedLocations);
				Collections.sort(worldLists.savedGlobalLocations);
			}
		}
		

		player.sendMessage("\n");
		
		for ( StructOfWorldLists worldLists : listOfStructs ) {
			TextComponent tc = new TextComponent("");
			
			String worldname = worldLists.world.getName();
			// A language entry can rename a world for display; e.g. "world_nether" looks up
			// "coords-print-list-world-ownname_WORLD_NETHER", and the raw name is used if that key
			// is absent.
			if ( Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase()) != null )
				 worldname = Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase());
			
			tc.setText(
					Language.getInstance().get("coords-list-world-universal").replace("%WORLD%", worldname) + " "
				);
			
			// Global entries come first, rendered with toTextComponent(true), then personal ones
			// with false. A gray comma follows each entry whose name differs, ignoring case, from
			// its group's last entry, so no comma trails a group.
			for ( SavedLocation plw : worldLists.savedGlobalLocations ) {
				tc.addExtra( plw.toTextComponent(true) );
				if ( !worldLists.savedGlobalLocations.get(worldLists.savedGlobalLocations.size() - 1).getName().equalsIgnoreCase( plw.getName() ) ) {
					tc.addExtra( ChatColor.translateAlternateColorCodes('&', "&7, ") );
				}
			}
			// Joins the two groups only when both have entries.
			if ( !worldLists.savedGlobalLocations.isEmpty() && !worldLists.savedLocations.isEmpty() )
				tc.addExtra( ChatColor.translateAlternateColorCodes('&', "&7, ") ); // Separator
			
			for ( SavedLocation plw : worldLists.savedLocations ) {
				tc.addExtra( plw.toTextComponent(false) );
				if ( !worldLists.savedLocations.get(worldLists.savedLocations.size() - 1).getName().equalsIgnoreCase( plw.getName() ) ) {
					tc.addExtra( ChatColor.translateAlternateColorCodes('&', "&7, ") );
				}
			}
			// The color key is built from the raw world name. A missing key or an unparsable color
			// ends in one of the caught exceptions, and the line falls back to white. Set on the
			// parent component, the color applies to extras that do not set their own.
			try {
				tc.setColor(getColorFromText( Language.getInstance().getNullable("coords-print-list-world-color_" + worldLists.world.getName().toUpperCase()) ) );
			} catch (NullPointerException | IllegalArgumentException e) {
				tc.setColor(ChatColor.WHITE);
			}
			player.spigot().sendMessage(tc);
		}
		
		// Gathers the sort toggle and, when present, the global toggle into one chat line sent
		// after all world lines.
		TextComponent finalButtonTc = new TextComponent("");
		ArrayList<Pair<String, TextComponent>> buttonSort = new ArrayList<Pair<String, TextComponent>>();
		final TextComponent clickableTcSort = new TextComponent("");
		
		// Follows the current SLL flag: when sorting is on, it shows the by-date text in green and
		// its click sets SLL false; when off, it shows the by-name text in gray and sets SLL true.
		if ( pd.isSortLocationList() ) {
			clickableTcSort.setText( Language.getInstance().get("coords-sort-button-text-bydate") );
			clickableTcSort.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SLL false true true") );
			clickableTcSort.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-button-description-bydate")) );
			clickableTcSort.setColor(ChatColor.DARK_GREEN);
		} else {
			clickableTcSort.setText( Language.getInstance().get("coords-sort-button-text-byname") );
			clickableTcSort.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SLL true true true") );
			clickableTcSort.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-button-description-byname")) );
			clickableTcSort.setColor(ChatColor.DARK_GRAY);
		}
		buttonSort.add(new Pair<>("%SORTBUTTON%", clickableTcSort ));
		
		finalButtonTc.addExtra(
				Utilities.addClickableHoverable(Language.getInstance().get("coords-sort-button"), buttonSort)
				);
		
		// The same global toggle as in the empty case, appended after the sort button and left out
		// when the server has no global locations.
		if (!listOfGlobalLocations.isEmpty()) {
			ArrayList<Pair<String, TextComponent>> buttonGlobal = new ArrayList<Pair<String, TextComponent>>();
			final TextComponent clickableTcGlobal = new TextComponent("");
			if ( pd.isShowGlobalLocations() ) {
				clickableTcGlobal.setText( Language.getInstance().get("coords-global-button-text-on") );
				clickableTcGlobal.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SGL false true true") );
				clickableTcGlobal.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-off")) );
				clickableTcGlobal.setColor(ChatColor.LIGHT_PURPLE);
			} else {
				clickableTcGlobal.setText( Language.getInstance().get("coords-global-button-text-off") );
				clickableTcGlobal.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + player.getName() + " SGL true true true") );
				clickableTcGlobal.setHoverEvent( CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-on")) );
				clickableTcGlobal.setColor(ChatColor.DARK_GRAY);
			}
			buttonGlobal.add(new Pair<>("%GLOBALBUTTON%", clickableTcGlobal ));
			
			finalButtonTc.addExtra(
					Utilities.addClickableHoverable(Language.getInstance().get("coords-global-button"), buttonGlobal)
					);
		}
		
		
		player.spigot().sendMessage(finalButtonTc);
		
		// Footer with %COMMAND% replaced by a slash and the coords command name.
		player.sendMessage(
				Language.getInstance().get("coords-under-coords-list")
				.replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
				);
		return;
	}
	
	/**
	 * Tries ChatColor.of, which takes names or hex codes in newer Bungee chat APIs. Where that
	 * method is absent, the NoSuchMethodError is caught and the upper-cased name is resolved as an
	 * enum constant, e.g. "gold" to GOLD. Failures propagate to the caller, which picks white.
	 */
	private ChatColor getColorFromText (String text) {
		try {
			return ChatColor.of(text);
		} catch (NoSuchMethodError error) {
			return ChatColor.valueOf(text.toUpperCase());
		}
	}
	
	/**
	 * One loaded world with its filtered personal and global locations. Both lists start empty, so
	 * unfilled groups need no null checks.
	 */
	private static final class StructOfWorldLists {
		public World world;
		public java.util.List<SavedLocation> savedLocations = new ArrayList<SavedLocation>();
		public java.util.List<SavedLocation> savedGlobalLocations = new ArrayList<SavedLocation>();
	}
}
