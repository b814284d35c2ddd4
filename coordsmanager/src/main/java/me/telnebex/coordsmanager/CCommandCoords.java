/*
 * Handles the coords chat command: a player either runs a subcommand, which is dispatched on its
 * first argument to an ISubCommand handler, or names a saved location, which printLocation looks
 * up and prints as clickable chat components. The command's permission and aliases are read from
 * Configuration once at construction, and execute checks the same permission flag again on each
 * run. Tab completion offers subcommands, stored names, online players, worlds or placeholder
 * hints, depending on how many words are typed. The protected helpers for distance, GPS buttons,
 * world labels and name checks serve printLocation and are open to subclasses.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.coords.Clear;
import me.telnebex.coordsmanager.coords.Delete;
import me.telnebex.coordsmanager.coords.DeleteGlobal;
import me.telnebex.coordsmanager.coords.ISubCommand;
import me.telnebex.coordsmanager.coords.List;
import me.telnebex.coordsmanager.coords.Near;
import me.telnebex.coordsmanager.coords.OnOff;
import me.telnebex.coordsmanager.coords.Options;
import me.telnebex.coordsmanager.coords.Rename;
import me.telnebex.coordsmanager.coords.RenameGlobal;
import me.telnebex.coordsmanager.coords.Save;
import me.telnebex.coordsmanager.coords.SaveGlobal;
import me.telnebex.coordsmanager.coords.Share;
import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandCoords extends Command {
    public CCommandCoords() {
        super(Coords.COORDS_COMMAND);

        this.setDescription("The main functionality of CoordsManager - the option to save locations/coordinates.");
        this.setUsage("/" + Coords.COORDS_COMMAND);
        // The permission is attached only when the config value equals "True", ignoring case; any
        // other value leaves the command without a permission, and execute repeats the same check.
        if (Configuration.getInstance().get("coords-permission-needed").equalsIgnoreCase("True")) this.setPermission("coordsmanager.coords");

        // Aliases come from one semicolon-separated value, each part trimmed; for example "c;
        // coord" yields c and coord. An empty value skips setAliases, since splitting "" would
        // give a single empty alias.
        if (Configuration.getInstance().get("coords-command-aliases").length() > 0) this.setAliases(Arrays.stream(Configuration.getInstance().get("coords-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
    }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args) {
        // Console and other non-player senders only get the help text and a false result, because
        // every handler below takes a Player.
        if (!(sender instanceof Player)) {
            help(sender);
            return false;
        }

        final Player player = (Player) sender;

        // The same config flag as in the constructor decides this, so a player without
        // coordsmanager.coords gets the localized error and nothing runs.
        if (Configuration.getInstance().get("coords-permission-needed").equalsIgnoreCase("True") && !player.hasPermission("coordsmanager.coords")) {
            player.sendMessage(Language.getInstance().get("err-no-permission"));

            return false;
        }

        // A bare command behaves like the list subcommand, with an empty args array.
        if (args.length == 0) {
            new List().execute(player, args);

            return true;
        }

        // The handler table is rebuilt on every call, so each handler instance lives for one
        // execution. The on and off keys both use an OnOff handler, which receives the full args
        // array including args[0].
        final HashMap<String, ISubCommand> subCommands = new HashMap<>();

        subCommands.put(Coords.SUBCOMMAND_LIST, new List());
        subCommands.put(Coords.SUBCOMMAND_SAVE, new Save());
        subCommands.put(Coords.SUBCOMMAND_SHARE, new Share());
        subCommands.put(Coords.SUBCOMMAND_DELETE, new Delete());
        subCommands.put(Coords.SUBCOMMAND_RENAME, new Rename());
        subCommands.put(Coords.SUBCOMMAND_NEAR, new Near());
        subCommands.put(Coords.SUBCOMMAND_OPTIONS, new Options());
        subCommands.put(Coords.SUBCOMMAND_OFF, new OnOff());
        subCommands.put(Coords.SUBCOMMAND_ON, new OnOff());
        subCommands.put(Coords.SUBCOMMAND_SAVEGLOBAL, new SaveGlobal());
        subCommands.put(Coords.SUBCOMMAND_DELETEGLOBAL, new DeleteGlobal());
        subCommands.put(Coords.SUBCOMMAND_RENAMEGLOBAL, new RenameGlobal());
        subCommands.put(Coords.SUBCOMMAND_CLEAR, new Clear());

        // The first word is lower-cased before lookup, so only lower-case keys can match; for
        // example, typing SAVE finds a handler registered as save.
        if (subCommands.containsKey(args[0].toLowerCase())) {
            subCommands.get(args[0].toLowerCase()).execute(player, args);

            return true;
        } else if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_HELP)) {
            help(player);

            return true;
        }

        // Any other single word is taken as a location name, optionally prefixed with l: or g:.
        // Two or more unknown words get the usage message with %COMMAND% filled in.
        if (args.length == 1) printLocation(player, args[0]);
        else player.sendMessage(Language.getInstance().get("err-coords-usage-get-coordinates").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));

        return true;
    }

    @Override
    public java.util.List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) throws IllegalArgumentException {
        final java.util.List<String> list = new ArrayList<>();

        if (!(sender instanceof Player)) return list;

        Player p = (Player) sender;

        switch (args.length) {
            // Help, save, on and off are always offered. Subcommands that act on existing entries
            // appear only when the player has at least one personal location, and the three global
            // ones only with coordsmanager.global.
            case 1 -> {
                PlayerData pd = FileManager.getPlayerData(p);
                ArrayList<SavedLocation> lista = pd.getSavedLocationList();

                GlobalData gd = FileManager.getGlobalData();
                ArrayList<SavedLocation> listaG = gd.getSavedGlobalLocationList();

                list.add(Coords.SUBCOMMAND_HELP);
                list.add(Coords.SUBCOMMAND_SAVE);
                list.add(Coords.SUBCOMMAND_OFF);
                list.add(Coords.SUBCOMMAND_ON);

                if (!lista.isEmpty()) {
                    list.add(Coords.SUBCOMMAND_SHARE);
                    list.add(Coords.SUBCOMMAND_DELETE);
                    list.add(Coords.SUBCOMMAND_RENAME);
                    list.add(Coords.SUBCOMMAND_NEAR);
                    list.add(Coords.SUBCOMMAND_LIST);
                    list.add(Coords.SUBCOMMAND_CLEAR);
                }

                if (p.hasPermission("coordsmanager.global")) {
                    list.add(Coords.SUBCOMMAND_SAVEGLOBAL);
                    list.add(Coords.SUBCOMMAND_RENAMEGLOBAL);
                    list.add(Coords.SUBCOMMAND_DELETEGLOBAL);
                }

                // Gives suggestions with every coordinate stored of the player
                list.addAll(lista.stream().map(SavedLocation::getName).map(String::toLowerCase).collect(Collectors.toList()));

                // Global names are offered only when the player's show-global setting is on,
                // matching printLocation, which skips global entries otherwise.
                if (pd.isShowGlobalLocations()) list.addAll(listaG.stream().map(SavedLocation::getName).map(String::toLowerCase).collect(Collectors.toList()));
            }
            // Second word: existing names for subcommands that take one, a literal name
            // placeholder for save and saveglobal, and for clear either * or each world that holds
            // one of the player's locations.
            case 2 -> {
                //Suggest subcommand arguments
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_DELETE) || args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SHARE) || args[0].equalsIgnoreCase(Coords.SUBCOMMAND_RENAME)) {
                    PlayerData pd = FileManager.getPlayerData(p);
                    ArrayList<SavedLocation> lista = pd.getSavedLocationList();

                    for (SavedLocation sl : lista) list.add(sl.getName().toLowerCase());
                }

                if ((args[0].equalsIgnoreCase(Coords.SUBCOMMAND_DELETEGLOBAL) || args[0].equalsIgnoreCase(Coords.SUBCOMMAND_RENAMEGLOBAL)) && p.hasPermission("coordsmanager.global")) {
                    GlobalData gd = FileManager.getGlobalData();
                    ArrayList<SavedLocation> listaG = gd.getSavedGlobalLocationList();

                    for (SavedLocation sl : listaG)list.add(sl.getName().toLowerCase());
                }

                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVE) || (p.hasPermission("coordsmanager.global") && args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVEGLOBAL))) list.add("name");
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_CLEAR)) {
                    list.add("*");
                    PlayerData pd = FileManager.getPlayerData(p);
                    // distinct drops repeats, so three locations in one world give a single
                    // suggestion for it.
                    list.addAll(pd.getSavedLocationList().stream().map(SavedLocation::getWorld).distinct().collect(Collectors.toList()));
                }
            }
            // Third word: a newName placeholder for renames, visible online players for share, and
            // an X hint for saves.
            case 3 -> {
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_RENAME) || (p.hasPermission("coordsmanager.global") && args[0].equalsIgnoreCase(Coords.SUBCOMMAND_RENAMEGLOBAL))) list.add("newName");
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SHARE)) {
                    Player[] players = new Player[Bukkit.getServer().getOnlinePlayers().size()];
                    Bukkit.getServer().getOnlinePlayers().toArray(players);

                    //Suggest every visible online player except yourself
                    for (Player player : players) if (!player.getName().equalsIgnoreCase(p.getName()) && p.canSee(player)) list.add(player.getName().toLowerCase());
                }
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVE) || (p.hasPermission("coordsmanager.global") && args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVEGLOBAL))) list.add("X");
            }
            case 4 -> {
                // A coordinate hint appears only while the earlier coordinates match -?\d+; for
                // example, an X of 12 or -5 yields Y, but 1.5 or ~ yields nothing. break leaves
                // the switch, and arrow cases never fall through.
                if (!args[2].matches("-?\\d+")) break;
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVE)) list.add("Y");
                else if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVEGLOBAL) && p.hasPermission("coordsmanager.global")) list.add("Y");
            }
            case 5 -> {
                if (!args[2].matches("-?\\d+") || !args[3].matches("-?\\d+")) break;
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVE)) list.add("Z");
                else if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVEGLOBAL) && p.hasPermission("coordsmanager.global")) list.add("Z");
            }
            // Once X, Y and Z all pass the integer check, every loaded world name is suggested for
            // save, or for saveglobal with the global permission.
            case 6 -> {
                if (!args[2].matches("-?\\d+") || !args[3].matches("-?\\d+") || !args[4].matches("-?\\d+")) break;
                if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVE)) {
                    World[] worlds = new World[Bukkit.getServer().getWorlds().size()];
                    Bukkit.getServer().getWorlds().toArray(worlds);
                    for (World world : worlds) list.add(world.getName().toLowerCase());
                } else if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_SAVEGLOBAL) && p.hasPermission("coordsmanager.global")) {
                    World[] worlds = new World[Bukkit.getServer().getWorlds().size()];
                    Bukkit.getServer().getWorlds().toArray(worlds);
                    for (World world : worlds) list.add(world.getName().toLowerCase());
                }
            }
        }

        return list;
    }

    /**
     * Sends the usage lines with & colour codes translated. The three global lines appear only
     * when the sender has coordsmanager.global. Console senders also land here.
     */
    private void help(final CommandSender p) {
        p.sendMessage("\n");
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &8(&fCoordsManager&8): &7HELP: &f/" + Coords.COORDS_COMMAND));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " &8" + "\u00BB &7" + Language.getInstance().get("help-coords")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " &6name &8" + "\u00BB &7" + Language.getInstance().get("help-coords-name")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SAVE + " &6name &8" + "\u00BB &7" + Language.getInstance().get("help-coords-save-name")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_DELETE + " &6name &8" + "\u00BB &7" + Language.getInstance().get("help-coords-delete-name")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAME + " &6name &2newName &8" + "\u00BB &7" + Language.getInstance().get("help-coords-rename-name-newname")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SHARE + " &6name &2player &8" + "\u00BB &7" + Language.getInstance().get("help-coords-share-name-player")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " &f" + Coords.SUBCOMMAND_ON + "&7/&f" + Coords.SUBCOMMAND_OFF + " &8" + "\u00BB &7" + Language.getInstance().get("help-coords-on-off")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_NEAR + " &8" + "\u00BB &7" + Language.getInstance().get("help-coords-near")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_CLEAR + " &6world &8" + "\u00BB &7" + Language.getInstance().get("help-coords-clear")));

        if (p.hasPermission("coordsmanager.global")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SAVEGLOBAL + " &dname &8" + "\u00BB &7" + Language.getInstance().get("help-coords-saveglobal-name")));
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_DELETEGLOBAL + " &dname &8" + "\u00BB &7" + Language.getInstance().get("help-coords-deleteglobal-name")));
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAMEGLOBAL + " &dname &2newName &8" + "\u00BB &7" + Language.getInstance().get("help-coords-renameglobal-name-newname")));
        }
    }

    /**
     * Resolves a name typed as the only argument and sends the coords-print-coordinates template,
     * with its placeholders turned into components.
     */
    protected void printLocation(final Player p, final String name) {
        PlayerData pd = FileManager.getPlayerData(p);
        GlobalData gd = FileManager.getGlobalData();

        boolean localOnly = false;
        boolean globalOnly = false;

        String strippedName = name;

        // The l: and g: prefixes limit the search to personal or global entries, and the two
        // characters are cut off, so "g:spawn" searches the global list for spawn.
        // isRestrictedName rejects colons, so stored names cannot clash with these prefixes.
        if (strippedName.startsWith("l:")) {
            localOnly = true;
            strippedName = strippedName.substring(2);
        } else if (strippedName.startsWith("g:")) {
            globalOnly = true;
            strippedName = strippedName.substring(2);
        }

        // Copied to an effectively final variable so the lambdas below can capture it.
        String finalName = strippedName;

        // A global match counts only without l: and with show-global enabled. Both lookups ignore
        // case.
        boolean global = !localOnly && pd.isShowGlobalLocations() && gd.getSavedGlobalLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName));
        boolean local = !globalOnly && pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName));

        if (!global && !local) {
            p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", strippedName));

            return;
        }

        String message = Language.getInstance().get("coords-print-coordinates");
        ArrayList<SavedLocation> savedLocationList;

        // When a name exists in both lists, the global entry is shown, and the warning at the end
        // tells the player about the personal one.
        if (global) savedLocationList = gd.getSavedGlobalLocationList();
        else savedLocationList = pd.getSavedLocationList();

        // get() cannot fail: the chosen list is the one whose anyMatch above found this name.
        SavedLocation location = savedLocationList.stream().filter(i -> i.getName().equalsIgnoreCase(finalName)).findFirst().get();

        // The death wording applies only to a personal entry named like SUBCOMMAND_DEATH, because
        // a global match takes precedence.
        if (!global && strippedName.equalsIgnoreCase(Coords.SUBCOMMAND_DEATH)) message = Language.getInstance().get("coords-print-death-coordinates");

        // Distance makes no sense across worlds, so in another world the braced section holding
        // %OPTIONALGPSDISTANCE% is removed; for example, "At %COORDINATES%{
        // (%OPTIONALGPSDISTANCE%)}" becomes "At %COORDINATES%". The second replace catches a
        // placeholder that was not inside braces.
        if (!p.getWorld().getName().equals(location.getWorld())) {
            //Removes '{' before, all the text in between and '}' after a '{' if it contains "%OPTIONALGPSDISTANCE%"
            message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
            message = message.replace("%OPTIONALGPSDISTANCE%", "");
        }

        // The remaining braces only mark optional sections, so they are stripped and their
        // contents kept; in the same world the example keeps " (%OPTIONALGPSDISTANCE%)".
        message = message.replace("{", "").replace("}", "");

        // Each pair links a placeholder still present in message to the component handed with it
        // to Utilities.addClickableHoverable.
        final ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();

        if (message.contains("%COORDINATES%")) {
            String messageCoordinates = Language.getInstance().get("format-coordinates");

            // The world part is dropped only when the player stands in the location's world and
            // that world is named world; in every other case it is shown.
            if (p.getWorld().getName().equals(location.getWorld()) && location.getWorld().equals("world")) {
                messageCoordinates = messageCoordinates.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
                messageCoordinates = messageCoordinates.replace("%OPTIONALWORLD%", "");
            }

            if (messageCoordinates.contains("%OPTIONALWORLD%")) messageCoordinates = worldInserter(location, messageCoordinates);

            messageCoordinates = messageCoordinates.replace("{", "").replace("}", "");

            final TextComponent clickableTcCoordinates = new TextComponent("");
            // X, Y and Z are inserted by string concatenation, in whatever form getX, getY and
            // getZ return.
            clickableTcCoordinates.setText(messageCoordinates.replace("%X%", "" + location.getX()).replace("%Y%", "" + location.getY()).replace("%Z%", "" + location.getZ()));

            World w = Bukkit.getServer().getWorld(location.getWorld());

            // A teleport click needs the world to be loaded on this server and the
            // coordsmanager.teleport permission. The command uses the resolved world's name.
            if (w != null && p.hasPermission("coordsmanager.teleport")) {
                clickableTcCoordinates.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager teleport " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + w.getName()));
                clickableTcCoordinates.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("teleport-button-description")));
            }

            clickableTcCoordinates.setColor(ChatColor.GOLD);

            buttons.add(new Pair<>("%COORDINATES%", clickableTcCoordinates));
        }

        // The GPS component is built only if the placeholder survived the different-world removal
        // above.
        if (message.contains("%OPTIONALGPSDISTANCE%")) {
            buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(p, location)));
        }

        if (message.contains("%LOCATION%")) {
            final TextComponent clickableTcLocation = new TextComponent("");
            clickableTcLocation.setText(location.getName());
            // The colour marks the source, light purple for global and gold for personal. Only
            // personal names link to the options subcommand.
            clickableTcLocation.setColor(global ? ChatColor.LIGHT_PURPLE : ChatColor.GOLD);

            if (!global) {
                clickableTcLocation.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_OPTIONS + " " + location.getName()));
                clickableTcLocation.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("options-button-description")));
            }

            buttons.add(new Pair<>("%LOCATION%", clickableTcLocation));
        }

        p.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

        // In the nether, a location in the world named world also gets its nether equivalent: X
        // and Z divided by 8, Y kept. For example, X 800 and Z -160 give 100 and -20. The
        // temporary location has an empty name and the world name world_nether.
        if (p.getWorld().getEnvironment().equals(World.Environment.NETHER) && location.getWorld().equalsIgnoreCase("world")) {
            SavedLocation netherLocation = new SavedLocation("", "world_nether", location.getX() / 8, location.getY(), location.getZ() / 8);
            // %NETHERCOORDINATES% is replaced with the nether format template first, so the later
            // %X%, %Y% and %Z% replacements fill that template too.
            String messageNether = Language.getInstance().get("coords-print-nether-equivalent").replace("%NETHERCOORDINATES%", "" + Language.getInstance().get("format-coordinates-nether")).replace("%X%", "" + netherLocation.getX()).replace("%Y%", "" + netherLocation.getY()).replace("%Z%", "" + netherLocation.getZ());

            ArrayList<Pair<String, TextComponent>> buttonsNether = new ArrayList<>();

            // The distance is measured to the converted nether point, not to the overworld
            // location.
            if (messageNether.contains("%GPSDISTANCE%")) {
                buttonsNether.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(p, netherLocation)));
            }

            p.spigot().sendMessage(Utilities.addClickableHoverable(messageNether, buttonsNether));
        }

        // Warns when a global entry hid a personal one of the same name, unless g: asked for the
        // global one explicitly. The suggested rename command carries the stripped name.
        if (global && !globalOnly && pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName))) {
            p.sendMessage(Language.getInstance().get("err-coords-private-global-name-coincidence").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAME + " " + ChatColor.GOLD + strippedName + ChatColor.DARK_GREEN + " newName"));
        }
    }

    /**
     * Straight-line distance between the player's block position and the location, truncated to
     * int; for example, (0,64,0) to (3,68,0) gives sqrt(9+16)=5. Worlds are not compared, so
     * callers decide whether the distance makes sense.
     */
    protected int getDistanceBetween(final Player p, final SavedLocation l) {
        return (int) (Math.sqrt(Math.pow(p.getLocation().getBlockX() - l.getX(), 2) + Math.pow(p.getLocation().getBlockY() - l.getY(), 2) + Math.pow(p.getLocation().getBlockZ() - l.getZ(), 2)));
    }

    /**
     * Shows the distance through format-gps-distance. It becomes clickable only when gps and
     * gps-to-location are both True and the gps permission is either not required or held.
     */
    protected TextComponent getTextComponentGPS(Player p, SavedLocation location) {
        final TextComponent clickableTcDirect = new TextComponent("");
        clickableTcDirect.setText(Language.getInstance().get("format-gps-distance").replace("%DISTANCE%", "" + getDistanceBetween(p, location)));

        if (Configuration.getInstance().get("gps").equalsIgnoreCase("True") && Configuration.getInstance().get("gps-to-location").equalsIgnoreCase("True") && (!Configuration.getInstance().get("gps-permission-needed").equalsIgnoreCase("True") || p.hasPermission("coordsmanager.gps"))) {
            // Every slash is stripped from the configured gps command and the result lower-cased
            // before one slash is added back, so "/GPS" and "gps" both give /gps. The argument is
            // l: plus the location name.
            clickableTcDirect.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Configuration.getInstance().get("gps-command").replace("/", "").toLowerCase() + " l:" + location.getName()));

            clickableTcDirect.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-print-distance-description")));
        }

        return clickableTcDirect;
    }

    /**
     * Uses a language entry keyed by the upper-cased world name when one exists, for example
     * coords-print-world-ownname_WORLD_NETHER for world_nether. Otherwise the lower-cased world
     * name replaces %OPTIONALWORLD%.
     */
    protected String worldInserter(final SavedLocation location, String message) {
        if (Language.getInstance().getNullable("coords-print-world-ownname_" + location.getWorld().toUpperCase()) != null) message = message.replace("%OPTIONALWORLD%", Language.getInstance().getNullable("coords-print-world-ownname_" + location.getWorld().toUpperCase()));
        else message = message.replace("%OPTIONALWORLD%", location.getWorld().toLowerCase());

        return message;
    }

    /**
     * True for names in Coords.RESTRICTED_NAMES, ignoring case, and for any name containing a
     * colon, which would clash with the l: and g: prefixes read by printLocation.
     */
    protected boolean isRestrictedName(final String s) {
        return Arrays.stream(Coords.RESTRICTED_NAMES).anyMatch(i -> i.equalsIgnoreCase(s)) || s.contains(":");
    }

    /**
     * Name checks ignore case, matching how printLocation and tab completion look names up, so
     * Home and home count as the same name.
     */
    protected boolean isNameTaken(final GlobalData gd, final String name) {
        return gd.getSavedGlobalLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(name));
    }

    /**
     * Same case-insensitive check against the player's personal list.
     */
    protected boolean isNameTaken(final PlayerData pd, final String name) {
        return pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(name));
    }
}
