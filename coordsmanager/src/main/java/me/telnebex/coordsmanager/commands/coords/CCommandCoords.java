/*
 * Handles the coordinates chat command and its tab completion for players, dispatching to
 * subcommand objects or printing a single saved location. Both execute and tabComplete first store
 * the sender in the shared player field, then rebuild the subcommand map bound to that player
 * before looking up the first argument in lower case. A lone argument that matches no subcommand
 * is treated as a location name, which printLocation resolves against the player's private list
 * and the server-wide global list and renders as a clickable chat message. The protected helpers
 * for name checks, GPS buttons, world names and the coordinate display toggle read the same player
 * field.
 */
package me.telnebex.coordsmanager.commands.coords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.DeathLocation;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.subcommands.Board;
import me.telnebex.coordsmanager.commands.coords.subcommands.Clear;
import me.telnebex.coordsmanager.commands.coords.subcommands.Deaths;
import me.telnebex.coordsmanager.commands.coords.subcommands.Delete;
import me.telnebex.coordsmanager.commands.coords.subcommands.DeleteGlobal;
import me.telnebex.coordsmanager.commands.coords.subcommands.FriendsManager;
import me.telnebex.coordsmanager.commands.coords.subcommands.Near;
import me.telnebex.coordsmanager.commands.coords.subcommands.Off;
import me.telnebex.coordsmanager.commands.coords.subcommands.On;
import me.telnebex.coordsmanager.commands.coords.subcommands.Options;
import me.telnebex.coordsmanager.commands.coords.subcommands.Pin;
import me.telnebex.coordsmanager.commands.coords.subcommands.PrintList;
import me.telnebex.coordsmanager.commands.coords.subcommands.Rename;
import me.telnebex.coordsmanager.commands.coords.subcommands.RenameGlobal;
import me.telnebex.coordsmanager.commands.coords.subcommands.Save;
import me.telnebex.coordsmanager.commands.coords.subcommands.SaveGlobal;
import me.telnebex.coordsmanager.commands.coords.subcommands.SetDescription;
import me.telnebex.coordsmanager.commands.coords.subcommands.Share;
import me.telnebex.coordsmanager.commands.coords.subcommands.Update;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.constants.GPS;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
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
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandCoords extends Command {

    /**
     * Maps lower-case subcommand keys to handlers; it starts empty and is filled by
     * loadSubcommands, whose put calls overwrite entries so the map never holds more than the
     * fixed set.
     */
    final HashMap<String, ISubCommand> subCommands;
    /**
     * The sender of the most recent execute or tabComplete call; printLocation, loadSubcommands
     * and setBooleanActionBarCoordinates read it, so it must be assigned before any of them run.
     */
    protected Player player;

    public CCommandCoords() {

        super(Coords.COORDS_COMMAND);

        this.setDescription("The main functionality of CoordsManager - the option to save locations/coordinates.");
        this.setUsage("/" + Coords.COORDS_COMMAND);
        // The permission node is attached to the command only when the config demands it; execute
        // repeats the same check itself and sends its own error message.
        if (Configuration.getInstance().isTrue("coords-permission-needed")) {
            this.setPermission("coordsmanager.coords");
        }
        // Aliases come from one config string separated by semicolons, each trimmed, so "c; loc"
        // yields "c" and "loc"; an empty string leaves the command without aliases.
        if (Configuration.getInstance().get("coords-command-aliases").length() > 0) {
            this.setAliases(Arrays.stream(Configuration.getInstance().get("coords-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
        }

        subCommands = new HashMap<>();

    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {

        // Console and other non-player senders only get the full help listing, because every other
        // path needs a player's saved data.
        if (!(sender instanceof Player)) {
            help(sender, true);
            return false;
        }

        player = (Player) sender;

        if (Configuration.getInstance().isTrue("coords-permission-needed") && !player.hasPermission("coordsmanager.coords")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return false;
        }

        // A bare command with no arguments shows the player's location list, the same as the list
        // subcommand.
        if (args.length == 0) {
            new PrintList(player).execute(args);
            return true;
        }

        // The map is rebuilt on each call so every handler is constructed with the current sender
        // rather than an earlier one.
        loadSubcommands();

        // The first argument is matched in lower case and only the remaining arguments are passed
        // on, so "/coords SAVE home" hands ["home"] to the save handler.
        if (subCommands.containsKey(args[0].toLowerCase())) {
            subCommands.get(args[0].toLowerCase()).execute(Arrays.copyOfRange(args, 1, args.length));
            return true;
        }

        // Help is checked after the subcommand map; "help all" expands the listing, while any
        // other second word still gives the short one.
        if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_HELP)) {
            boolean showAll = args.length > 1 && args[1].equalsIgnoreCase("all");
            help(player, showAll);
            return true;
        }

        // One unrecognised word is taken as a location name; two or more unmatched words get the
        // usage error instead.
        if (args.length == 1) {

            if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) {
                player.sendMessage(Utilities.lang("err-functionality-disabled"));
                return true;
            }

            printLocation(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-get-coordinates").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
        }
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {

        List<String> tab = new ArrayList<>();

        if (!(sender instanceof Player)) {
            return tab;
        }

        player = (Player) sender;

        // For the first argument the suggestions are built from scratch: fixed subcommands, then
        // ones that depend on config, saved data and permission, then location names.
        if (args.length == 1) {

            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
            List<SavedLocation> lista = pd.getSavedLocationList();
            List<DeathLocation> listaD = pd.getDeathLocationList();
            GlobalData gd = TempServerData.getInstance().getGlobalData();
            List<SavedLocation> listaG = gd.getSavedGlobalLocationList();

            tab.add(Coords.SUBCOMMAND_HELP);
            tab.add(Coords.SUBCOMMAND_SAVE);
            tab.add(Coords.SUBCOMMAND_OFF);
            tab.add(Coords.SUBCOMMAND_ON);
            tab.add(Coords.SUBCOMMAND_FRIENDS);

            if (Configuration.getInstance().isTrue("coords-board-enabled")) {
                tab.add(Coords.SUBCOMMAND_BOARD);
            }

            // Deaths is only offered when death saving is enabled and the player already has
            // recorded deaths.
            if (Configuration.getInstance().isTrue("coords-save-death-coords") && !listaD.isEmpty()) {
                tab.add(Coords.SUBCOMMAND_DEATHS);
            }

            // Subcommands that act on existing private locations are only suggested once the
            // player has at least one.
            if (!lista.isEmpty()) {
                tab.add(Coords.SUBCOMMAND_SHARE);
                tab.add(Coords.SUBCOMMAND_DELETE);
                tab.add(Coords.SUBCOMMAND_RENAME);
                tab.add(Coords.SUBCOMMAND_NEAR);
                tab.add(Coords.SUBCOMMAND_LIST);
                tab.add(Coords.SUBCOMMAND_CLEAR);
                tab.add(Coords.SUBCOMMAND_PIN);
                tab.add(Coords.SUBCOMMAND_SETDESCRIPTION);
                tab.add(Coords.SUBCOMMAND_UPDATE);
            }

            if (player.hasPermission("coordsmanager.global")) {
                tab.add(Coords.SUBCOMMAND_SAVEGLOBAL);
                if (!listaG.isEmpty()) {
                    // Already offered above when the player has own locations.
                    if (lista.isEmpty()) {
                        tab.add(Coords.SUBCOMMAND_LIST);
                        tab.add(Coords.SUBCOMMAND_NEAR);
                    }
                    tab.add(Coords.SUBCOMMAND_DELETEGLOBAL);
                    tab.add(Coords.SUBCOMMAND_RENAMEGLOBAL);
                    tab.add(Coords.SUBCOMMAND_SETGLOBALDESCRIPTION);
                    tab.add(Coords.SUBCOMMAND_CLEARGLOBAL);
                    tab.add(Coords.SUBCOMMAND_UPDATEGLOBAL);
                }
            }

            // Location names are suggested in lower case, which still matches because execute and
            // printLocation compare names ignoring case.
            tab.addAll(lista.stream().map(SavedLocation::getName).map(String::toLowerCase).collect(Collectors.toList()));

            // Global names are only offered to players who have global locations shown, matching
            // the rule printLocation applies when resolving a name.
            if (pd.isShowGlobalLocations()) {
                tab.addAll(listaG.stream().map(SavedLocation::getName).map(String::toLowerCase).collect(Collectors.toList()));
            }

            return tab;
        }

        // After the first argument, help only completes to "all"; any known subcommand supplies
        // its own suggestions from the remaining arguments.
        if (args[0].equalsIgnoreCase(Coords.SUBCOMMAND_HELP)) {
            tab.add("all");
        } else {
            loadSubcommands();
            if (subCommands.containsKey(args[0].toLowerCase())) {
                tab = subCommands.get(args[0].toLowerCase()).tabComplete(Arrays.copyOfRange(args, 1, args.length));
            }
        }

        // A subcommand may return null from tabComplete, so it is replaced with an empty list
        // before returning.
        return tab == null ? new ArrayList<>() : tab;
    }

    /**
     * Builds the help as ordered pairs of usage text and translated description, then prints them
     * under the command name; showAll adds the less common and permission-gated entries.
     */
    private void help(CommandSender p, boolean showAll) {

        var config = Configuration.getInstance();

        List<Pair<String, String>> helpList = new LinkedList<>();

        // The empty usage entry describes the bare command itself, which lists locations.
        helpList.add(new Pair<>("", Utilities.lang("help-coords")));
        helpList.add(new Pair<>("&6name", Utilities.lang("help-coords-name")));
        helpList.add(new Pair<>(Coords.SUBCOMMAND_SAVE + " &6name", Utilities.lang("help-coords-save-name")));
        helpList.add(new Pair<>(Coords.SUBCOMMAND_DELETE + " &6name", Utilities.lang("help-coords-delete-name")));

        if (showAll) {
            helpList.add(new Pair<>(Coords.SUBCOMMAND_RENAME + " &6name &2newName", Utilities.lang("help-coords-rename-name-newname")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_SHARE + " &6name &2player", Utilities.lang("help-coords-share-name-player")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_ON + "&8/&7" + Coords.SUBCOMMAND_OFF, Utilities.lang("help-coords-on-off")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_NEAR, Utilities.lang("help-coords-near")));

            // The board and friends entries are only listed together when the board feature is
            // enabled.
            if (config.isTrue("coords-board-enabled")) {
                helpList.add(new Pair<>(Coords.SUBCOMMAND_BOARD, Utilities.lang("help-coords-board")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_FRIENDS, Utilities.lang("help-coords-friends")));
            }
            if (config.isTrue("coords-save-death-coords")) {
                helpList.add(new Pair<>(Coords.SUBCOMMAND_DEATH, Utilities.lang("help-coords-death")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_DEATHS, Utilities.lang("help-coords-deaths")));
            }

            helpList.add(new Pair<>(Coords.SUBCOMMAND_CLEAR + " &6world", Utilities.lang("help-coords-clear")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_PIN + " &6name", Utilities.lang("help-coords-pin")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_SETDESCRIPTION + " &dname &6text", Utilities.lang("help-coords-setdescription-name-text")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_LIST + " &6world", Utilities.lang("help-coords-list-world")));
            helpList.add(new Pair<>(Coords.SUBCOMMAND_UPDATE + " &6name", Utilities.lang("help-coords-update-name")));

            // Global location commands are listed only for senders holding the global permission.
            if (p.hasPermission("coordsmanager.global")) {
                helpList.add(new Pair<>(Coords.SUBCOMMAND_SAVEGLOBAL + " &dname", Utilities.lang("help-coords-saveglobal-name")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_DELETEGLOBAL + " &dname", Utilities.lang("help-coords-deleteglobal-name")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_RENAMEGLOBAL + " &dname &2newName", Utilities.lang("help-coords-renameglobal-name-newname")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_SETGLOBALDESCRIPTION + " &dname &6text", Utilities.lang("help-coords-setglobaldescription-name-text")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_CLEARGLOBAL + " &dworld", Utilities.lang("help-coords-clearglobal")));
                helpList.add(new Pair<>(Coords.SUBCOMMAND_UPDATEGLOBAL + " &6name", Utilities.lang("help-coords-updateglobal-name")));
            }

            Utilities.printHelp(p, Coords.COORDS_COMMAND, helpList);
            return;
        } else {
            // The short listing ends with a hint line telling the sender how to request the full
            // one.
            Utilities.printHelp(p, Coords.COORDS_COMMAND, helpList);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8|"));
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8| &7&o") + Utilities.lang("help-coords-show-all"));
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8| &7&o/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_HELP + " all"));
        }
    }

    /**
     * Each handler is freshly created with the current player; Clear, SetDescription and Update
     * are shared classes whose boolean argument selects the global variant.
     */
    private void loadSubcommands() {
        subCommands.put(Coords.SUBCOMMAND_LIST, new PrintList(player));
        subCommands.put(Coords.SUBCOMMAND_SAVE, new Save(player));
        subCommands.put(Coords.SUBCOMMAND_SHARE, new Share(player));
        subCommands.put(Coords.SUBCOMMAND_DELETE, new Delete(player));
        subCommands.put(Coords.SUBCOMMAND_RENAME, new Rename(player));
        subCommands.put(Coords.SUBCOMMAND_NEAR, new Near(player));
        subCommands.put(Coords.SUBCOMMAND_OPTIONS, new Options(player));
        subCommands.put(Coords.SUBCOMMAND_OFF, new Off(player));
        subCommands.put(Coords.SUBCOMMAND_ON, new On(player));
        subCommands.put(Coords.SUBCOMMAND_SAVEGLOBAL, new SaveGlobal(player));
        subCommands.put(Coords.SUBCOMMAND_DELETEGLOBAL, new DeleteGlobal(player));
        subCommands.put(Coords.SUBCOMMAND_RENAMEGLOBAL, new RenameGlobal(player));
        subCommands.put(Coords.SUBCOMMAND_CLEAR, new Clear(player, false));
        subCommands.put(Coords.SUBCOMMAND_CLEARGLOBAL, new Clear(player, true));
        subCommands.put(Coords.SUBCOMMAND_BOARD, new Board(player));
        subCommands.put(Coords.SUBCOMMAND_PIN, new Pin(player));
        subCommands.put(Coords.SUBCOMMAND_FRIENDS, new FriendsManager(player));
        subCommands.put(Coords.SUBCOMMAND_SETDESCRIPTION, new SetDescription(player, false));
        subCommands.put(Coords.SUBCOMMAND_SETGLOBALDESCRIPTION, new SetDescription(player, true));
        subCommands.put(Coords.SUBCOMMAND_UPDATE, new Update(player, false));
        subCommands.put(Coords.SUBCOMMAND_UPDATEGLOBAL, new Update(player, true));
        subCommands.put(Coords.SUBCOMMAND_DEATHS, new Deaths(player));
    }

    /**
     * Resolves a name to a saved location and sends its coordinates, GPS distance and name as
     * clickable chat parts, plus extra lines for the nether equivalent, name clashes and
     * description.
     */
    protected void printLocation(String name) {

        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(this.player.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();

        boolean localOnly = false, globalOnly = false;
        // A leading "l:" or "g:" restricts the lookup to private or global locations and is cut
        // off, so "g:base" searches only global names for "base".
        if (name.startsWith("l:")) {
            localOnly = true;
            name = name.substring(2);
        } else if (name.startsWith("g:")) {
            globalOnly = true;
            name = name.substring(2);
        }

        String finalName = name;
        // Global matches count only when the player shows global locations; when both lists
        // contain the name, the global one is used.
        boolean global = !localOnly && pd.isShowGlobalLocations() && gd.getSavedGlobalLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName)),
                local = !globalOnly && pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName));

        if (!global && !local) {
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
            return;
        }

        String message = Utilities.lang("coords-print-coordinates");

        // The get below cannot fail: the chosen list is the global one only when a global match
        // was found, otherwise the private list, where a match was found.
        List<SavedLocation> savedLocationList = new ArrayList<>(global ? gd.getSavedGlobalLocationList() : pd.getSavedLocationList());

        SavedLocation location = savedLocationList.stream().filter(i -> i.getName().equalsIgnoreCase(finalName)).findFirst().get();

        // A location whose world is no longer loaded is reported and nothing else is printed.
        World actualWorld = Utilities.getExistingWorld(location.getWorld());
        if (actualWorld == null) {
            this.player.sendMessage(Utilities.lang("err-world-not-found").replace("%WORLD%", location.getWorld()));
            return;
        }

        // A private location carrying the death subcommand's name is printed with the death
        // message template.
        if (!global && name.equalsIgnoreCase(Coords.SUBCOMMAND_DEATH)) {
            message = Utilities.lang("coords-print-death-coordinates");
        }

        // In another world the distance is dropped together with its whole brace group; for "{
        // (%OPTIONALGPSDISTANCE%)}" the regex removes everything from the opening to the closing
        // brace.
        if (!this.player.getWorld().getName().equals(location.getWorld())) {
            message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
            message = message.replace("%OPTIONALGPSDISTANCE%", "");
        }

        // Leftover braces are removed, so in the same world the group's text stays and only the
        // brace marks disappear.
        message = message.replace("{", "").replace("}", "");

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();

        if (message.contains("%COORDINATES%")) {
            String messageCoordinates = Utilities.lang("format-coordinates");

            // The world name is hidden only when the player stands in the location's world and it
            // is an overworld; otherwise worldInserter fills it in.
            if (this.player.getWorld().getName().equals(location.getWorld()) && actualWorld.getEnvironment().equals(World.Environment.NORMAL)) {
                messageCoordinates = messageCoordinates.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
                messageCoordinates = messageCoordinates.replace("%OPTIONALWORLD%", "");
            }
            if (messageCoordinates.contains("%OPTIONALWORLD%")) {
                messageCoordinates = worldInserter(location, messageCoordinates);
            }
            messageCoordinates = messageCoordinates.replace("{", "").replace("}", "");

            TextComponent clickableTcCoordinates = new TextComponent("");
            clickableTcCoordinates.setText(messageCoordinates.replace("%X%", "" + location.getX()).replace("%Y%", "" + location.getY()).replace("%Z%", "" + location.getZ()));
            World w = Bukkit.getServer().getWorld(location.getWorld());
            // The teleport click is added only if the world can be found by its exact name and the
            // player holds the teleport permission; the coordinates still show without it.
            if (w != null && this.player.hasPermission("coordsmanager.teleport")) {
                clickableTcCoordinates.setClickEvent(new ClickEvent(
                        ClickEvent.Action.RUN_COMMAND,
                        "/coordsmanager teleport " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + w.getName()
                ));
                clickableTcCoordinates.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("teleport-button-description")));
            }
            clickableTcCoordinates.setColor(ChatColor.GOLD);
            buttons.add(new Pair<>("%COORDINATES%", clickableTcCoordinates));
        }

        if (message.contains("%OPTIONALGPSDISTANCE%")) {
            buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(this.player, location)));
        }

        if (message.contains("%LOCATION%")) {
            TextComponent clickableTcLocation = new TextComponent("");
            // Underscores in names are shown as spaces; global names are purple and get no options
            // button, which is offered only for private locations.
            clickableTcLocation.setText(location.getName().replace('_', ' '));
            clickableTcLocation.setColor(global ? ChatColor.LIGHT_PURPLE : ChatColor.GOLD);
            if (!global) {
                clickableTcLocation.setClickEvent(new ClickEvent(
                        ClickEvent.Action.RUN_COMMAND,
                        "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_OPTIONS + " " + location.getName()
                ));
                clickableTcLocation.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("options-button-description")));
            }
            buttons.add(new Pair<>("%LOCATION%", clickableTcLocation));
        }

        player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

        // When the player is in the nether and the location is in an overworld, the nether
        // position is also shown: X and Z divided by 8, Y kept.
        if (Configuration.getInstance().isTrue("coords-show-nether-equivalent")
                && this.player.getWorld().getEnvironment().equals(World.Environment.NETHER)
                && actualWorld.getEnvironment().equals(World.Environment.NORMAL)) {

            // For example 800, 64, -1600 becomes 800/8, 64, -1600/8, that is 100, 64, -200; the
            // empty name makes getTextComponentGPS send raw coordinates.
            SavedLocation netherLocation = new SavedLocation("", this.player.getWorld().getName(), location.getX() / 8, location.getY(), location.getZ() / 8);

            String messageNether = Utilities.lang("coords-print-nether-equivalent")
                    .replace("%NETHERCOORDINATES%", "" + Utilities.lang("format-coordinates-nether"))
                    .replace("%X%", "" + netherLocation.getX())
                    .replace("%Y%", "" + netherLocation.getY())
                    .replace("%Z%", "" + netherLocation.getZ());
            List<Pair<String, TextComponent>> buttonsNether = new ArrayList<>();
            if (messageNether.contains("%GPSDISTANCE%")) {
                buttonsNether.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(this.player, netherLocation)));
            }
            this.player.spigot().sendMessage(Utilities.addClickableHoverable(messageNether, buttonsNether));
        }

        // Warns when a private location was hidden by a global one of the same name, suggesting a
        // rename; a "g:" lookup skips the warning.
        if (global && !globalOnly && pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(finalName))) {
            player.sendMessage(Utilities.lang("err-coords-private-global-name-coincidence").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_RENAME + " " + ChatColor.GOLD + name + ChatColor.DARK_GREEN + " newName"));
        }

        if (location.hasDescription()) {
            player.sendMessage(ChatColor.GRAY + "\" " + location.getDescription() + ChatColor.GRAY + " \"");
        }

        // Advances the tutorial using step 3.
        CoordsManager.printNextTutorialMessage(this.player, 3);

    }

    /**
     * The distance text is always shown; the GPS click and hover are added only when both GPS
     * options are on and the permission is either not required or held.
     */
    protected TextComponent getTextComponentGPS(Player player, SavedLocation loc) {
        TextComponent clickableTcDirect = new TextComponent("");
        clickableTcDirect.setText(Utilities.lang("format-gps-distance").replace("%DISTANCE%", "" + loc.getDistanceFrom(player)));
        if (Configuration.getInstance().isTrue("gps") &&
                Configuration.getInstance().isTrue("gps-to-location") &&
                (!Configuration.getInstance().isTrue("gps-permission-needed") || player.hasPermission("coordsmanager.gps"))
        ) {
            // An unnamed location, such as the nether equivalent, is sent as raw coordinates. A
            // named one is sent with the "g:" prefix if global, otherwise "l:".
            if (loc.getName().equals("")) {
                clickableTcDirect.setClickEvent(new ClickEvent(
                        ClickEvent.Action.RUN_COMMAND,
                        "/" + GPS.GPS_COMMAND + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ()
                ));
            } else {
                clickableTcDirect.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + GPS.GPS_COMMAND + (loc.getType() == SavedLocation.LocationType.GLOBAL ? " g:" : " l:") + loc.getName()));
            }
            clickableTcDirect.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("enable-gps")));
        }
        return clickableTcDirect;
    }

    /**
     * Uses a language entry keyed by the world name in upper case, so "world_nether" looks up
     * "coords-print-world-ownname_WORLD_NETHER"; without one, the lower-cased world name is
     * inserted.
     */
    protected String worldInserter(SavedLocation location, String message) {
        if (Language.getInstance().getNullable("coords-print-world-ownname_" + location.getWorld().toUpperCase()) != null) {
            message = message.replace("%OPTIONALWORLD%", Language.getInstance().getNullable("coords-print-world-ownname_" + location.getWorld().toUpperCase()));
        } else {
            message = message.replace("%OPTIONALWORLD%", location.getWorld().toLowerCase());
        }
        return message;
    }

    /**
     * Rejects reserved names ignoring case, any name with a colon, which printLocation would read
     * as an "l:" or "g:" prefix when it starts with one, and names over 20 characters.
     */
    protected boolean isRestrictedName(String s) {
        return Arrays.stream(Coords.RESTRICTED_NAMES).anyMatch(i -> i.equalsIgnoreCase(s)) || s.contains(":") || s.length() > 20;
    }

    /**
     * Compares ignoring case, so "Home" counts as taken when "home" exists in the global list.
     */
    protected boolean isNameTaken(GlobalData gd, String name) {
        return gd.getSavedGlobalLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(name));
    }

    /**
     * Same case-insensitive check against the player's private list.
     */
    protected boolean isNameTaken(PlayerData pd, String name) {
        return pd.getSavedLocationList().stream().anyMatch(i -> i.getName().equalsIgnoreCase(name));
    }

    /**
     * Sets whether coordinates are shown for the player, or reports that the display is already in
     * the requested state.
     */
    protected void setBooleanActionBarCoordinates(boolean b) {
        String msg;

        // The negation binds before ==, so this is true when the current state differs from b; a
        // missing map entry counts as off, so enabling with no entry changes state.
        if (!Boolean.TRUE.equals(TempPlayersData.getInstance().getShowCoordinatesHashMap().get(player.getUniqueId())) == b) { // we need field change
            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());

            // The in-memory map, the player data object and the saved file are all updated, then
            // the action bar is cleared so no stale text remains.
            TempPlayersData.getInstance().getShowCoordinatesHashMap().put(player.getUniqueId(), b);
            pd.setShowCoordinates(b);
            FileManager.savePlayerData(player, pd);
            CoordsManager.verDep.sendActionBar(player, "");

            if (b) {
                msg = Utilities.lang("coords-visibility-turned-on");
            } else {
                msg = Utilities.lang("coords-visibility-turned-off");
            }
        } else if (b) {
            msg = Utilities.lang("err-coords-already-enabled");
        } else {
            msg = Utilities.lang("err-coords-already-disabled");
        }

        // Both the success and error texts pass through colour code translation using ampersand
        // codes before sending.
        this.player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

}
