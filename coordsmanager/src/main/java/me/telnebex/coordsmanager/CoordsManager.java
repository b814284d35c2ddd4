/*
 * Main plugin class: it picks a server-version adapter, checks configuration, loads language and
 * global data, registers commands, listeners and permissions, and then starts two repeating tasks
 * that run every tick. The display task reads the shared TempPlayersData maps to draw each
 * player's action bar (GPS compass or plain coordinates) and sidebar board. The AFK task counts
 * idle ticks in playersAFK and clears the moving flag that the GPS display checks. The static
 * verDep must be set by checkVer before any display code runs. Tutorial progress moves forward
 * when callers report the stage a player has just finished.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.constants.Global;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.language.Language;
import me.telnebex.coordsmanager.records.DistancedObject;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.records.Tutorial;
import me.telnebex.coordsmanager.records.UpdateChecker;
import me.telnebex.coordsmanager.utilities.Utilities;
import me.telnebex.coordsmanager.versions.VersionDependent;
import me.telnebex.coordsmanager.versions.VersionDependent_1_10_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_11_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_12_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_13_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_13_R2;
import me.telnebex.coordsmanager.versions.VersionDependent_1_14_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_15_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_16_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_16_R2;
import me.telnebex.coordsmanager.versions.VersionDependent_1_16_R3;
import me.telnebex.coordsmanager.versions.VersionDependent_1_17_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_18_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_8_R2;
import me.telnebex.coordsmanager.versions.VersionDependent_1_8_R3;
import me.telnebex.coordsmanager.versions.VersionDependent_1_9_R1;
import me.telnebex.coordsmanager.versions.VersionDependent_1_9_R2;
import me.telnebex.coordsmanager.versions.hologram.IHologram;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

@SuppressWarnings({"unused", "AccessStaticViaInstance"})
public class CoordsManager extends JavaPlugin {
	// Idle tick count per player UUID. It is exposed through getPlayersAFK so other code can add
	// or reset entries; the AFK task adds one to each value every tick and drops players who are
	// offline.
	private static final Map<UUID, Integer> playersAFK = new HashMap<>();
	// Set by checkVer during onEnable, and null when the server version has no matching adapter;
	// every action bar, boss bar and objective call goes through it.
	public static VersionDependent verDep;
	// Set only by the update-check callback, so it stays false, and newVersion stays null, until
	// that check completes or when the check is turned off.
	private static boolean outdated;
	private static String newVersion;
	// Lower and upper bound, used only in the unsupported-version log message.
	private final String[] supportedVersions = {"1.8.3", "1.18.1"};

	// Takes the fourth dot-separated segment of the server implementation's package name as the
	// version token; a package such as org.bukkit.craftbukkit.v1_16_R3 gives "v1_16_R3". Any token
	// not listed gives null. Each call builds a new adapter instance.
	private static VersionDependent getVerDep() {
		CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
		final String version = plugin.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		return switch (version) {
			case "v1_8_R2" -> new VersionDependent_1_8_R2();
			case "v1_8_R3" -> new VersionDependent_1_8_R3();
			case "v1_9_R1" -> new VersionDependent_1_9_R1();
			case "v1_9_R2" -> new VersionDependent_1_9_R2();
			case "v1_10_R1" -> new VersionDependent_1_10_R1();
			case "v1_11_R1" -> new VersionDependent_1_11_R1();
			case "v1_12_R1" -> new VersionDependent_1_12_R1();
			case "v1_13_R1" -> new VersionDependent_1_13_R1();
			case "v1_13_R2" -> new VersionDependent_1_13_R2();
			case "v1_14_R1" -> new VersionDependent_1_14_R1();
			case "v1_15_R1" -> new VersionDependent_1_15_R1();
			case "v1_16_R1" -> new VersionDependent_1_16_R1();
			case "v1_16_R2" -> new VersionDependent_1_16_R2();
			case "v1_16_R3" -> new VersionDependent_1_16_R3();
			case "v1_17_R1" -> new VersionDependent_1_17_R1();
			case "v1_18_R1" -> new VersionDependent_1_18_R1();
			default -> null;
		};
	}


	// Language is reloaded first; only the configuration reload decides the result returned.
	public static boolean reload() {
		Language.getInstance().reload();
		return Configuration.getInstance().reload();
	}

	public static void stop(String errorLog) {
		JavaPlugin.getPlugin(CoordsManager.class).getLogger().log(Level.SEVERE, errorLog);
		stop();
	}

	// Builds a fresh adapter through getVerDep instead of reading verDep. On an unsupported
	// version requireNonNull throws NullPointerException instead of stopping.
	public static void stop() {
		Objects.requireNonNull(getVerDep()).stopServer();
	}

	public static boolean isOutdated() {
		return outdated;
	}

	public static String getNewVersion() {
		return newVersion;
	}

	public static Map<UUID, Integer> getPlayersAFK() {
		return playersAFK;
	}

	// Stores the location name the player just saved in the tutorial entry and keeps the current
	// stage, so later messages can fill %NAME%. It then advances exactly as the two-argument form
	// does. It does nothing when the player has no active tutorial.
	public static void printNextTutorialMessage(Player player, int stage, String locationName) {
		UUID uuid = player.getUniqueId();
		HashMap<UUID, Tutorial> tutorialHashMap = TempPlayersData.getInstance().getTutorialHashMap();
		if (!tutorialHashMap.containsKey(uuid)) return;
		Tutorial activeTutorial = tutorialHashMap.get(uuid);
		tutorialHashMap.put(uuid, new Tutorial(activeTutorial.stage(), locationName));
		printNextTutorialMessage(player, stage);
	}

	// Moves forward only when the active stage equals the stage passed in. Callers report the
	// stage they have just completed, so a stale or repeated report is ignored.
	public static void printNextTutorialMessage(Player player, int stage) {
		Configuration config = Configuration.getInstance();
		final int FINAL_STAGE = 7;
		UUID uuid = player.getUniqueId();
		HashMap<UUID, Tutorial> tutorialHashMap = TempPlayersData.getInstance().getTutorialHashMap();
		if (!tutorialHashMap.containsKey(uuid)) return;

		Tutorial activeTutorial = tutorialHashMap.get(uuid);
		if (activeTutorial.stage() != stage) return;

		// Stage 7 is never stored. The final message is sent instead and the entry is removed,
		// which ends the tutorial.
		int nextStage = activeTutorial.stage() + 1;
		if (nextStage == FINAL_STAGE) {
			Bukkit.getScheduler().runTaskLater(JavaPlugin.getPlugin(CoordsManager.class),
					() -> player.sendMessage("\n" + Utilities.lang("coordsmanager-tutorial-final")), 60L);
			tutorialHashMap.remove(uuid);
			return;
		}

		// Stored before the skip check so the recursive call sees nextStage as the current stage
		// and passes its equality test. Example: stage 3 is active and GPS is off; stage 4 is
		// stored and skipped, stage 5 is stored and skipped, then stage 6 is shown.
		tutorialHashMap.put(uuid, new Tutorial(nextStage, activeTutorial.savedLocation()));

		boolean skip = false;
		switch (nextStage) {
			case 4, 5: // GPS
				if (!config.isTrue("gps")) skip = true;
				// Any negative stop distance means actionBarGPS never reports arrival, so both GPS
				// tutorial stages are skipped.
				if (Integer.parseInt(config.get("gps-stop-at")) < 0) skip = true;
				if (config.isTrue("gps-permission-needed"))
					if (!player.hasPermission("coordsmanager.gps"))
						skip = true;
				break;
			case 6: // Coords board
				if (!config.isTrue("coords-board-enabled")) skip = true;
				// Skipped when the player already has a board, because a key in the scoreboard map
				// is what turns the board on.
				if (TempPlayersData.getInstance().getScoreboardHashMap().containsKey(uuid)) skip = true;
		}

		if (skip) {
			printNextTutorialMessage(player, nextStage);
			return;
		}

		// TUTORIAL_COMMANDS is indexed by the stage number, which here runs from 1 to 6, so it
		// needs at least seven entries.
		String stringToBeSent = Utilities.lang("coordsmanager-tutorial-" + nextStage)
				.replace("%COMMAND%", Global.TUTORIAL_COMMANDS[nextStage])
				.replace("%NAME%", activeTutorial.savedLocation());
		// The text is built now and sent 60 ticks later, so it reflects the tutorial state at the
		// time of this call.
		Bukkit.getScheduler().runTaskLater(JavaPlugin.getPlugin(CoordsManager.class),
				() -> player.sendMessage("\n" + stringToBeSent + "\n"), 60L);
	}


	@Override
	public void onEnable() {
		super.onEnable();
		// An exception here is logged and stops the plug-in; the steps after the failing one are not run.
		try {
			checkVer();
			// checkVer has already logged the problem and disabled the plugin, so setup simply
			// ends.
			if (verDep == null) return;
			createDirectories();
			if (!Configuration.getInstance().isConfigCorrect()) {
				stop("Incorrect configuration.");
				return;
			}
			Language.getInstance(); // Loading language
			setGlobalData();
			verDep.registerCommands(this); // Registered main commands
			registerEvents();
			registerPermissions();
			startScheduler();
			startAFKScheduler();
			incrementPluginRuns();
			addMetrics();
			// The update check runs last, and only when enabled; its result arrives later through
			// a callback.
			if (Configuration.getInstance().isTrue("check-for-updates")) checkForUpdates();
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, "Could not enable CoordsManager.", e);
			stop();
		}
	}

	@Override
	public void onDisable() {
		super.onDisable();
		// Holograms are destroyed on shutdown so none stay in the world.
		removeAllArmorstands();
	}

	private void checkVer() {
		// Same token derivation as getVerDep, kept here only for the log messages.
		String version = getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		verDep = getVerDep();
		if (verDep == null) {
			getLogger().severe("Unsupported Server Version: " + version); // Version isn't supported at all
			getLogger().severe("CoordsManager supports versions: " + supportedVersions[0] + " - " + supportedVersions[1]);
			// An unsupported version disables only this plugin; stop() is not used because it
			// would need a working adapter.
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		getLogger().info("Loading CoordsManager for " + version);
	}

	private void checkForUpdates() {
		Logger logger = getLogger();
		// The callback receives the published version string. A non-numeric segment such as
		// "5-beta" makes parseInt throw inside this callback.
		new UpdateChecker(this, 93689).getVersion(versionAvailable -> {
			boolean newUpdate = false;
			StringTokenizer old_ver = new StringTokenizer(getDescription().getVersion(), ".");
			StringTokenizer new_ver = new StringTokenizer(versionAvailable, ".");

			// Versions are compared numerically, segment by segment, and the first differing
			// segment decides. For example, 1.4.2 against 1.5 compares 4 < 5, so an update is
			// reported. A missing segment counts as 0, so 1.4 against 1.4.1 reports an update and
			// 1.4.0 against 1.4 counts as latest.
			while (old_ver.hasMoreTokens() || new_ver.hasMoreTokens()) {
				int left = old_ver.hasMoreTokens() ? Integer.parseInt(old_ver.nextToken()) : 0;
				int right = new_ver.hasMoreTokens() ? Integer.parseInt(new_ver.nextToken()) : 0;

				// Equal segments move on to the next pair. The break makes the first unequal pair
				// final, so a local build newer than the published one is never reported as
				// outdated.
				if (left == right)
					continue;
				if (left < right)
					newUpdate = true;
				break;
			}
			if (newUpdate) {
				outdated = true;
				newVersion = versionAvailable;
				logger.info(Utilities.lang("console-update-available"));
				logger.info(getDescription().getVersion() + " -> " + newVersion);
				logger.info("https://www.spigotmc.org/resources/93689/");
			} else {
				outdated = false;
				logger.info(Utilities.lang("console-update-latest"));
			}
		});
	}

	private void createDirectories() {
		FileManager.createDirectory(""); // Main directory
		FileManager.createDirectory("PlayerData");
	}

	// Nine nodes are registered here with no defaults or children set, so nothing in this method
	// links coordsmanager.* to the others.
	private void registerPermissions() {
		PluginManager pm = getServer().getPluginManager();
		Permission coordsManagerStar = new Permission("coordsmanager.*");
		Permission coords = new Permission("coordsmanager.coords");
		Permission gps = new Permission("coordsmanager.gps");
		Permission sendcoords = new Permission("coordsmanager.sendcoords");
		Permission reload = new Permission("coordsmanager.reload");
		Permission teleport = new Permission("coordsmanager.teleport");
		Permission setothers = new Permission("coordsmanager.setothers");
		Permission global = new Permission("coordsmanager.global");
		Permission biome = new Permission("coordsmanager.biome");
		pm.addPermission(coordsManagerStar);
		pm.addPermission(coords);
		pm.addPermission(gps);
		pm.addPermission(sendcoords);
		pm.addPermission(reload);
		pm.addPermission(teleport);
		pm.addPermission(setothers);
		pm.addPermission(global);
		pm.addPermission(biome);
	}

	private void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new PlayerEventListener(), this);
		// The adapter is registered as a listener too, which requires every VersionDependent
		// implementation to implement Listener; otherwise the cast throws ClassCastException.
		Bukkit.getPluginManager().registerEvents((Listener) verDep, this);
	}

	// The action bar shows X, then Y in gray, then Z in white. A player at 10 64 -5 sees "10 §764
	// §f-5" after the colour codes are translated. Nothing is sent in no-coords mode.
	private void actionBarCoordinates(Player player) {
		if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) return;
		String coordinates = ChatColor.translateAlternateColorCodes('&',
				player.getLocation().getBlockX() + " &7"
						+ player.getLocation().getBlockY() + " &f"
						+ player.getLocation().getBlockZ());
		verDep.sendActionBar(player, coordinates);
	}

	// Called only for players with a GPS target, either a location or a friend. It draws a 13-cell
	// compass bar with a colour, an up or down marker and the distance, and it also refreshes the
	// boss bar.
	private void actionBarGPS(Player player) {
		Location to;

		// Check if moving
		if (Configuration.getInstance().isTrue("gps-swap-to-coordinates-if-not-moving"))
			if (TempPlayersData.getInstance().getShowCoordinatesHashMap().containsKey(player.getUniqueId()))
				if (TempPlayersData.getInstance().getShowCoordinatesHashMap().get(player.getUniqueId()))
					if (!TempPlayersData.getInstance().getMoving().get(player.getUniqueId()))
						if (!Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) {
							// When swapping is enabled and the player has shown coordinates and
							// has been marked not moving, plain coordinates replace the compass
							// until the moving flag is set again.
							actionBarCoordinates(player);
							return;
						}

		// Player Friend
		if (TempPlayersData.getInstance().getGpsHashMapPlayer().containsKey(player.getUniqueId())) {
			Player target = Bukkit.getServer().getPlayer(TempPlayersData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId()));
			// An offline friend ends friend GPS and clears the action bar. A friend in another
			// world gets the same treatment.
			if (Bukkit.getServer().getPlayer(TempPlayersData.getInstance().getGpsHashMapPlayer().get(player.getUniqueId())) == null) {
				TempPlayersData.getInstance().getGpsHashMapPlayer().remove(player.getUniqueId());
				player.sendMessage(Utilities.lang("err-gps-friend-offline"));
				verDep.sendActionBar(player, "");
				return;
			}
			if (!(player.getWorld() == Objects.requireNonNull(target).getWorld())) { // If target changed the world
				TempPlayersData.getInstance().getGpsHashMapPlayer().remove(player.getUniqueId());
				player.sendMessage(Utilities.lang("err-gps-friend-world-changed"));
				verDep.sendActionBar(player, "");
				return;
			}
			to = target.getLocation();
		} else {
			// Non-player location
			to = TempPlayersData.getInstance().getGpsHashMap().get(player.getUniqueId());

			// A world change stops location GPS. Unlike the friend case, the action bar is not
			// cleared here.
			if (player.getWorld() != to.getWorld()) {
				GPS.stopGPStoLocation(player);
				player.sendMessage(Utilities.lang("err-gps-world-changed"));
				return;
			}

			// Wants to disable GPS
			int gps_stop_at = Integer.parseInt(Configuration.getInstance().get("gps-stop-at"));
			// -1 turns off the arrival stop. Any other negative value also never stops the GPS,
			// because a distance is never below a negative number.
			if (gps_stop_at == -1) {
				// User doesn't want to stop the GPS
			} else {
				if (to.distance(player.getLocation()) < gps_stop_at) {
					GPS.stopGPStoLocation(player);
					player.sendMessage(Utilities.lang("gps-arrived"));
					// Arrival completes tutorial stage 5.
					printNextTutorialMessage(player, 5);
					return;
				}
			}
		}

		// The distance is truncated toward zero, so 12.9 blocks shows as 12m.
		int meters = (int) player.getLocation().distance(to);
		float pitch = getProperPitch(player, to);
		int facingYaw = getLocationFacingYaw(player, to);
		// Integer division truncates toward zero, so a facing yaw in [-180, 180] gives where in
		// [-12, 12]. Example: 100 degrees gives 6, which is coloured red (|6| > 4 but not > 6); 20
		// degrees gives 1, which is green.
		int where = facingYaw / 15;

		StringBuilder gps = new StringBuilder();
		// Pitch is positive when the target lies below eye level, so ▼ marks a target more than 45
		// degrees down and ▲ one more than 45 degrees up.
		if (pitch > 45) gps.append("▼ ");
		else if (pitch < -45) gps.append("▲ ");

		if (Math.abs(where) > 6) gps.append(ChatColor.DARK_RED);
		else if (Math.abs(where) > 4) gps.append(ChatColor.RED);
		else if (Math.abs(where) > 1) gps.append(ChatColor.YELLOW);
		else gps.append(ChatColor.GREEN);

		// The boss bar gets the unclamped value, so it can tell positions past the ends of the bar
		// apart.
		verDep.refreshBossBar(player, to, where);

		// Clamped so the marker always lands on one of the 13 cells.
		if (where >= 6)
			where = 6;
		else if (where <= -6)
			where = -6;

		// Cells run from +6 on the left to -6 on the right, with a circle in the centre. where = 2
		// fills the fifth cell from the left.
		for (int i = 6; i >= -6; i--) {
			if (i == 0) {
				if (i == where) gps.append("⚫");
				else gps.append("⚪");
			} else {
				if (i == where) gps.append("⬛");
				else gps.append("⬜");
			}
		}

		gps.append(" &f").append(meters).append("m");
		verDep.sendActionBar(player, ChatColor.translateAlternateColorCodes('&', gps.toString()));
	}

	// Builds up to max sidebar rows from nearby friends (when enabled) and saved locations, in the
	// order the Utilities calls return them. Pinned entries are kept by reserving the last slots
	// for them.
	private void scoreboardNear(Player player, int max) {
		List<DistancedObject> distancedObjects = new ArrayList<>();

		// Friends
		if (Configuration.getInstance().isTrue("coords-board-show-friends")) {
			for (Player f : Utilities.getNearFriends(player))
				distancedObjects.add(new DistancedObject(f.getName(), f.getLocation(), DistancedObject.Type.Human));
		}
		// Saved locations
		for (SavedLocation sl : Utilities.getNearLocations(player))
			distancedObjects.add(new DistancedObject(sl));

		// Prepare content
		List<Pair<String, Integer>> rows = new LinkedList<>();

		// CASE: Nothing to show
		if (distancedObjects.isEmpty()) {
			if (Configuration.getInstance().isTrue("coords-board-hide-command-suggestions")) {
				String message1 = ChatColor.DARK_GRAY + "-";
				rows.add(new Pair<>(message1.substring(0, Math.min(32, message1.length())), 0));
			} else {
				String message1 = ChatColor.RED + Utilities.lang("coords-board-no-saved-locations-v2");
				rows.add(new Pair<>(message1.substring(0, Math.min(32, message1.length())), 0));
				String message2 = ChatColor.RED + Utilities.lang("coords-board-no-saved-locations-create-one");
				rows.add(new Pair<>(message2.substring(0, Math.min(32, message2.length())), -1));
				String message3 = ChatColor.GRAY + "/" +
						Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SAVE + ChatColor.YELLOW + " name";
				rows.add(new Pair<>(message3.substring(0, Math.min(32, message3.length())), -2));
			}
			showScoreboard(player, rows);
			return;
		}

		// pinned starts as the total count and drops as pinned rows are written, so it always
		// holds the pinned rows still to come. When pinned is at least max, only pinned rows are
		// shown.
		int pinned = (int) distancedObjects.stream().filter(DistancedObject::pinned).count();
		int iter = 0;
		boolean pinnedOnly = pinned >= max;

		// Iterating through locations
		for (DistancedObject object : distancedObjects) {
			if (pinnedOnly && !object.pinned()) continue;
			int distance = (int) object.location().distance(player.getLocation());

			if (!object.pinned()) {
				try {
					// A value of 0 or less means no range limit. An unpinned entry past the range
					// ends the list when no pinned rows remain; otherwise only the remaining
					// pinned rows are shown.
					int within = Integer.parseInt(Configuration.getInstance().get("coords-board-show-within"));
					if (within > 0) {
						if (distance > within) {
							if (pinned == 0) break;
							else {
								pinnedOnly = true;
								continue;
							}
						}
					}
				} catch (NumberFormatException e) {
					// A non-numeric range stops the server, but this loop keeps running with the
					// entry counted as in range.
					stop("Config/coords-board-show-within | Wrong integer value: " + Configuration.getInstance().get("coords-board-show-within"));
				}
			}
			int facingYaw = getLocationFacingYaw(player, object.location());
			// Splits the facing yaw into 11.25-degree steps, giving [-16, 16]. Values within ±2
			// get a green up arrow and |value| ≥ 14 a down arrow. Example: 90 degrees gives 8,
			// which is a red ⬅. As on the GPS bar, positive values point to the left.
			int geographicDirection = (int) (facingYaw / 11.25);
			char arrow = '?';
			ChatColor arrowColor = ChatColor.AQUA;

			if (Math.abs(geographicDirection) <= 2) { // N
				arrowColor = ChatColor.GREEN;
				arrow = '⬆';
			} else if (Math.abs(geographicDirection) >= 14) { // S
				arrowColor = ChatColor.DARK_RED;
				arrow = '⬇';
			} else {
				if (geographicDirection < -10) {
					arrowColor = ChatColor.DARK_RED;
					arrow = '⬊';
				} else if (geographicDirection < -6) {
					arrowColor = ChatColor.RED;
					arrow = '➡';
				} else if (geographicDirection < -2) {
					arrowColor = ChatColor.YELLOW;
					arrow = '⬈';
				} else if (geographicDirection < 6) {
					arrowColor = ChatColor.YELLOW;
					arrow = '⬉';
				} else if (geographicDirection < 10) {
					arrowColor = ChatColor.RED;
					arrow = '⬅';
				} else if (geographicDirection < 14) {
					arrowColor = ChatColor.DARK_RED;
					arrow = '⬋';
				}
			}

			ChatColor nameColor;
			// Friends and global locations use fixed colours (global ones change at 50 blocks).
			// Personal locations fade from green through white and gray to dark gray at 50, 250
			// and 1000 blocks.
			if (object.type() == DistancedObject.Type.Human)
				nameColor = ChatColor.GOLD;
			else if (object.type() == DistancedObject.Type.GlobalLocation)
				nameColor = distance > 50 ? ChatColor.DARK_PURPLE : ChatColor.LIGHT_PURPLE;
			else if (distance > 1000)
				nameColor = ChatColor.DARK_GRAY;
			else if (distance > 250)
				nameColor = ChatColor.GRAY;
			else if (distance > 50)
				nameColor = ChatColor.WHITE;
			else
				nameColor = ChatColor.GREEN;
			String bold = "";
			if (object.pinned()) {
				bold += ChatColor.BOLD;
				pinned--;
			}

			String message = "" + arrowColor + arrow + " " + nameColor + bold + object.name().replace('_', ' ');
			// The score is the negative distance, so the sidebar, which sorts by score from
			// highest down, puts nearer entries higher. Example: 120 blocks gives -120.
			rows.add(new Pair<>(message.substring(0, Math.min(32, message.length())), distance * -1));
			if (++iter == max) break;
			// Once the rows written plus the pinned rows left fill max, all later unpinned entries
			// are skipped. Example: with max 5 and two pinned rows still to come, unpinned rows
			// stop after the third row.
			if (iter == max - pinned) pinnedOnly = true;
		}

		showScoreboard(player, rows);
	}

	// Writes the rows to the player's sidebar, one team per row. Row text goes in the team prefix
	// and suffix, and the row's value becomes the score.
	private void showScoreboard(Player player, List<Pair<String, Integer>> rows) {

		// A player with no saved locations gets four hint rows with scores 4 to 1, above the zero
		// and negative location rows. Trimming to eleven rows first keeps the total at fifteen,
		// the most the sidebar shows.
		if (TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList().isEmpty() && !Configuration.getInstance().isTrue("coords-board-hide-command-suggestions")) { // First time players info
			if (rows.size() > 10)
				rows.subList(11, rows.size()).clear();

			String message4 = "" + ChatColor.GRAY + ChatColor.ITALIC + Utilities.lang("to-hide-enter");
			rows.add(new Pair<>(message4.substring(0, Math.min(32, message4.length())), 4));
			String message5 = "" + ChatColor.GRAY + ChatColor.ITALIC + "/" +
					Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_BOARD;
			rows.add(new Pair<>(message5.substring(0, Math.min(32, message5.length())), 3));
			rows.add(new Pair<>("", 2));
			rows.add(new Pair<>("", 1));
		}

		// Scoreboard exists
		if (player.getScoreboard().getEntries().size() == rows.size() && player.getScoreboard().getObjective("nearLocations") != null) {
			Scoreboard scoreboard = player.getScoreboard();
			Objective o = Objects.requireNonNull(scoreboard.getObjective("nearLocations"));

			int i = 0;
			for (Pair<String, Integer> pair : rows) {
				// Row i always uses the i-th entry of UNIQUE_TEAMNAME, which is also the team's
				// only entry, so the same teams are reused from tick to tick.
				String teamname = Global.UNIQUE_TEAMNAME[i++];
				Team team = Objects.requireNonNull(scoreboard.getTeam(teamname));
				// A row is split into a 16-character prefix and a suffix. The suffix starts with
				// the last colour codes of the prefix so the colour carries over, and it is also
				// cut to 16. Example: for a 20-character row the suffix holds those codes plus
				// characters 16 to 19.
				team.setPrefix(pair.key().substring(0, Math.min(16, pair.key().length())));
				if (pair.key().length() > 16) {
					String suffix = ChatColor.getLastColors(team.getPrefix()) + pair.key().substring(16);
					team.setSuffix(suffix.substring(0, Math.min(16, suffix.length())));
				} else team.setSuffix("");
				o.getScore(teamname).setScore(pair.value());
			}
			return;
		}

		ScoreboardManager scoreboardManager = Bukkit.getScoreboardManager();
		Scoreboard scoreboard = Objects.requireNonNull(scoreboardManager).getNewScoreboard();
		// The objective name "nearLocations" is what the reuse check above looks up.
		@SuppressWarnings("deprecation") Objective o = verDep.registerNewObjective(scoreboard, "nearLocations", "xD", "metry");
		o.setDisplaySlot(DisplaySlot.SIDEBAR);

		String title = ChatColor.DARK_GRAY + Utilities.lang("coords-board-title");
		o.setDisplayName(title.substring(0, Math.min(32, title.length())));

		int i = 0;
		for (Pair<String, Integer> pair : rows) {
			String teamname = Global.UNIQUE_TEAMNAME[i++];
			Team team = scoreboard.registerNewTeam(teamname);
			// The team name doubles as the score entry, so the visible line is prefix, entry and
			// suffix.
			team.addEntry(teamname);
			team.setPrefix(pair.key().substring(0, Math.min(16, pair.key().length())));
			if (pair.key().length() > 16) {
				String suffix = ChatColor.getLastColors(team.getPrefix()) + pair.key().substring(16);
				team.setSuffix(suffix.substring(0, Math.min(16, suffix.length())));
			} else team.setSuffix("");
			o.getScore(teamname).setScore(pair.value());
		}
		player.setScoreboard(scoreboard);
	}

	/**
	 * Returns int from [-180, 180]
	 */
	private int getLocationFacingYaw(Player player, Location targetLocation) {
		// In a boat the boat's yaw is used as the facing, while the direction to the target is
		// still measured from the player's own position.
		Location playerLocation;
		if (player.getVehicle() instanceof Boat)
			playerLocation = player.getVehicle().getLocation();
		else playerLocation = player.getLocation();

		Location properDirection = player.getLocation();
		Vector target = targetLocation.toVector();
		properDirection.setDirection(target.subtract(properDirection.toVector())); // Yaw towards the target
		float yaw = properDirection.getYaw();
		// A negative yaw is shifted by 360 so it can be compared with the bearing from
		// setDirection.
		float playersYaw =
				((playerLocation.getYaw() % 360) >= 0) ? (playerLocation.getYaw())
						: (playerLocation.getYaw() + 360);

		// WHERE PLAYER IS LOOKING AT
		int value = (int) (playersYaw - yaw);
		// The cast happens before wrapping, and the wrap brings the difference into [-180, 180].
		// Example: player yaw -90 becomes 270; against a bearing of 10 the difference is 260,
		// which becomes -100.
		if ((playersYaw - yaw) < -180)
			value += 360;
		else if ((playersYaw - yaw) > 180)
			value -= 360;
		return value;
	}

	// Returns the pitch of the line from the player to the target: positive when the target is
	// below and negative when it is above.
	private float getProperPitch(Player player, Location targetLocation) {
		Location properDirection = player.getLocation();
		Vector target = targetLocation.toVector();
		properDirection.setDirection(target.subtract(properDirection.toVector())); // Direction towards the target
		return properDirection.getPitch();
	}

	// Runs on the main thread every tick with no initial delay. GPS takes priority over plain
	// coordinates. The board is drawn separately, and the value in the scoreboard map is used as
	// its row limit.
	private void startScheduler() {
		BukkitScheduler scheduler = getServer().getScheduler();
		scheduler.scheduleSyncRepeatingTask(this, () -> Bukkit.getOnlinePlayers().forEach((Player player) -> {
			TempPlayersData pData = TempPlayersData.getInstance();
			UUID uuid = player.getUniqueId();
			if (pData.getGpsHashMap().containsKey(uuid) || pData.getGpsHashMapPlayer().containsKey(uuid))
				actionBarGPS(player);
			else if (pData.getShowCoordinatesHashMap().containsKey(uuid) && pData.getShowCoordinatesHashMap().get(uuid)) {
				actionBarCoordinates(player);
			}
			if (Configuration.getInstance().isTrue("coords-board-enabled")
					&& pData.getScoreboardHashMap().containsKey(uuid))
				scoreboardNear(player, pData.getScoreboardHashMap().get(uuid));
		}), 0L, 1L);
	}

	private void startAFKScheduler() {
		// Counts idle ticks per player and marks them as not moving after the configured time
		getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
			Iterator<Map.Entry<UUID, Integer>> iterator = playersAFK.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<UUID, Integer> entry = iterator.next();
				Player player = Bukkit.getPlayer(entry.getKey());
				if (player == null || !player.isOnline()) iterator.remove();
				else {
					// The count is written back through the entry, which changes the map value in
					// place while the iterator is still open.
					int newValue = entry.getValue() + 1;
					entry.setValue(newValue);
					// The check uses ==, so not-moving is set once per idle streak, when the count
					// reaches seconds × 20. Example: 2.5 seconds is tick 50. The setting is parsed
					// again on every tick.
					if (newValue == (int) (Double.parseDouble(Configuration.getInstance().get("gps-swap-to-coordinates-seconds")) * 20)) {
						TempPlayersData.getInstance().getMoving().put(entry.getKey(), false);
					}
				}
			}
		}, 1L, 1L);
	}

	// The run counter is saved at once, so the notice appears only on exactly the third enable.
	// The metrics pie reports runs of three or more.
	private void incrementPluginRuns() {
		GlobalData gd = TempServerData.getInstance().getGlobalData();
		int pluginRuns = gd.getPluginRuns();
		pluginRuns++;
		gd.setPluginRuns(pluginRuns);
		FileManager.saveGlobalData(gd);
		if (pluginRuns == 3) {
			showPluginReviewNotification();
		}
	}

	private void showPluginReviewNotification() {
		Logger logger = getLogger();
		long delay = 60L;
		// Blank lines printed to standard output surround the logged box. All the tasks share the
		// same 60-tick delay.
		Bukkit.getScheduler().runTaskLater(this, System.out::println, delay);
		Bukkit.getScheduler().runTaskLater(this, System.out::println, delay);
		Bukkit.getScheduler().runTaskLater(this, () -> logger.info("\n" +
				"______________________________________________________________________\n" +
				"|                                                                     |\n" +
				"|   If you like CoordsManager please leave a review at spigotmc.org   |\n" +
				"|   https://www.spigotmc.org/resources/coordsmanager.93689/rate       |\n" +
				"|                                                                     |\n" +
				"|   This message will not appear again.                               |\n" +
				"|                                                                     |\n" +
				"|   Thanks,                                                           |\n" +
				"|   Sam Example                                                       |\n" +
				"|_____________________________________________________________________|\n"), delay);
		Bukkit.getScheduler().runTaskLater(this, System.out::println, delay);
	}

	// Each pie's supplier is called when bStats collects data, so it reports the current settings,
	// upper-cased.
	private void addMetrics() {
		int pluginId = 13127;
		Metrics metrics = new Metrics(this, pluginId);
		metrics.addCustomChart(new SimplePie("plugin_language", () -> Configuration.getInstance().get("language").toUpperCase()));
		metrics.addCustomChart(new SimplePie("check_for_updates", () -> String.valueOf(Configuration.getInstance().isTrue("check-for-updates")).toUpperCase()));
		metrics.addCustomChart(new SimplePie("default_configuration", () -> String.valueOf(Configuration.getInstance().isDefault()).toUpperCase()));
		metrics.addCustomChart(new SimplePie("saw_review_notify", () -> String.valueOf(TempServerData.getInstance().getGlobalData().getPluginRuns() >= 3).toUpperCase()));
	}

	// Global data is loaded from file into TempServerData before commands and listeners are
	// registered. Each global saved location is then tagged GLOBAL, the type that scoreboardNear
	// colours as a global location.
	private void setGlobalData() {
		TempServerData.getInstance().setGlobalData(FileManager.getGlobalData());
		for (SavedLocation sl : TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList())
			sl.setType(SavedLocation.LocationType.GLOBAL);
	}

	// Only players recorded as having armour stands are checked. Each hologram found is destroyed
	// and then removed from the map.
	private void removeAllArmorstands() {
		HashMap<UUID, IHologram> hologramHashMap = TempPlayersData.getInstance().getHologramHashMap();
		for (UUID uuid : TempServerData.getInstance().getUUIDsWithArmorstands()) {
			if (hologramHashMap.containsKey(uuid)) {
				hologramHashMap.get(uuid).destroy();
				hologramHashMap.remove(uuid);
			}
		}
	}
}
