// Stand-in (stubs/): the server a plug-in runs in. Each version's org.bukkit.craftbukkit.vX.CraftServer
// extends it, so the server class's package names the version. It holds worlds, players, the command
// map, plug-ins, the scheduler and the log, and runs the host's input lines (see Main).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server, ScoreboardManager {
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private PrintStream echo;
    private File directory;
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final Map<String, PluginCommand> pluginCommands = new HashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, UUID> uuids = new HashMap<>();
    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    /** Operators by player, kept across quit and join. */
    final Set<UUID> operators = new HashSet<>();
    private final Scoreboard mainScoreboard = new StandInScoreboard();
    private final ConsoleSender console = new ConsoleSender(this);
    private SimpleCommandMap commandMap;

    /** Starts the server of one version ("v1_18_R1"), with plugins/ under the directory given. */
    public static StandInServer start(String version, File directory, PrintStream echo) throws ReflectiveOperationException {
        StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                .getDeclaredConstructor().newInstance();
        server.directory = directory;
        new File(directory, "plugins").mkdirs();
        server.echo = echo;
        HandlerList.unregisterAll();
        Bukkit.setServer(server);
        server.commandMap = server.versioned("command.CraftCommandMap", SimpleCommandMap.class, new Class<?>[0]);
        server.createWorld("world", World.Environment.NORMAL);
        server.createWorld("world_nether", World.Environment.NETHER);
        server.createWorld("world_the_end", World.Environment.THE_END);
        server.log("Starting stand-in server " + server.getVersion());
        return server;
    }

    /** An instance of this version's class (relative to org.bukkit.craftbukkit.vX), else of the fallback. */
    @SuppressWarnings("unchecked")
    public <T> T versioned(String relativeName, Class<T> fallback, Class<?>[] types, Object... args) {
        Class<? extends T> type;
        try {
            type = (Class<? extends T>) Class.forName(getClass().getPackage().getName() + "." + relativeName);
        } catch (ClassNotFoundException e) {
            type = fallback;
        }
        try {
            return type.getDeclaredConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void createWorld(String name, World.Environment environment) {
        worlds.put(name, versioned("CraftWorld", StandInWorld.class, new Class<?>[]{String.class, World.Environment.class}, name, environment));
    }

    /** Loads a plug-in jar as a server does: plugin.yml, its own class loader, data folder plugins/<name>/. */
    public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
            description = new PluginDescriptionFile(in);
        }
        File dataFolder = new File(new File(directory, "plugins"), description.getName());
        PluginClassLoader loader = new PluginClassLoader(getClass().getClassLoader(), description, dataFolder, jar, this);
        log("Loading " + description.getName() + " v" + description.getVersion());
        JavaPlugin plugin = loader.createPlugin();
        pluginManager.add(plugin);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue() == null ? Map.of() : entry.getValue();
            if (values.get("description") != null) command.setDescription(values.get("description").toString());
            if (values.get("usage") != null) command.setUsage(values.get("usage").toString());
            if (values.get("permission") != null) command.setPermission(values.get("permission").toString());
            pluginCommands.put(entry.getKey().toLowerCase(), command);
            commandMap.register(description.getName(), command);
        }
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) { return pluginCommands.get(name); }

    public SimpleCommandMap getCommandMap() { return commandMap; }

    // ---- what the host prints ----

    public void print(String line) {
        String readable = line.replace('\u00A7', '&');
        output.add(readable);
        if (echo != null) echo.println(readable);
    }

    /** All lines printed so far: player views and the log, colour codes shown with '&'. */
    public List<String> getOutput() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public void log(String message) { print("[INFO] " + message); }

    /** A plug-in's logger, printing "[LEVEL] [name] message". */
    public Logger newPluginLogger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String text = record.getMessage();
                for (Throwable t = record.getThrown(); t != null; t = t.getCause()) {
                    text += "\n" + t;
                    for (StackTraceElement e : t.getStackTrace()) text += "\n\tat " + e;
                }
                String[] lines = text.split("\n", -1);
                print("[" + record.getLevel() + "] [" + name + "] " + lines[0]);
                for (int i = 1; i < lines.length; i++) print(lines[i]);
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        logger.setLevel(Level.ALL);
        return logger;
    }

    // ---- players ----

    public StandInPlayer join(String name) {
        UUID uuid = uuids.computeIfAbsent(name.toLowerCase(), n -> UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        StandInPlayer player = versioned("entity.CraftPlayer", StandInPlayer.class,
                new Class<?>[]{StandInServer.class, String.class, UUID.class, Location.class},
                this, name, uuid, new Location(getWorld("world"), 0, 64, 0));
        online.put(uuid, player);
        log(name + " joined the game");
        pluginManager.callEvent(new org.bukkit.event.player.PlayerJoinEvent(player));
        player.sendCommandList();
        return player;
    }

    public void quit(StandInPlayer player) {
        pluginManager.callEvent(new org.bukkit.event.player.PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        player.setOnline(false);
        log(player.getName() + " left the game");
    }

    public ConsoleSender getConsoleSender() { return console; }

    /** Runs "label args" for the sender, as typed after the slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        Command target = commandMap.getCommand(commandLine.split(" ", 2)[0]);
        // From 1.13 on (the versions with a CraftCommandMap) a command whose permission a player
        // lacks is not in that player's command tree, so it is unknown to them.
        if (target != null && sender instanceof Player && commandMap.getClass() != SimpleCommandMap.class && !target.testPermissionSilent(sender))
            target = null;
        try {
            if (target != null && commandMap.dispatch(sender, commandLine)) return true;
        } catch (RuntimeException e) {
            newPluginLogger("Server").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (StandInPlayer p : new ArrayList<>(online.values())) p.afterTick();
        }
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) pluginManager.disablePlugin(plugin);
        log("Stopping server");
    }

    /** Runs one input line (see Main), then lets one tick pass. */
    public void run(String line) {
        new Console(this).run(line.stripLeading());
    }

    // ---- Server ----

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public String getVersion() {
        return "stand-in " + getClass().getPackage().getName().substring("org.bukkit.craftbukkit.".length());
    }

    @Override
    public boolean getOnlineMode() { return false; }

    /**
     * Always false here, whereas a real server reports the online-mode setting it was started
     * with.
     */
    @Override
    public Collection<StandInPlayer> getOnlinePlayers() { return Collections.unmodifiableCollection(new ArrayList<>(online.values())); }

    @Override
    public StandInPlayer getPlayer(String name) {
        // A real server first looks for an exact name match and then picks the prefix match whose
        // name is closest in length to the one asked for; this stub takes the first prefix match
        // in join order.
        StandInPlayer found = null;
        for (StandInPlayer p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
            if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase())) found = p;
        }
        return found;
    }

    @Override
    public StandInPlayer getPlayer(UUID uuid) { return online.get(uuid); }

    @Override
    public World getWorld(String name) { return worlds.get(name); }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public ScoreboardManager getScoreboardManager() { return this; }

    public Scoreboard getMainScoreboard() { return mainScoreboard; }

    @Override
    public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // Style and flags are ignored and only the title and colour are kept, whereas a real boss
        // bar keeps both and reports them back.
        return new StandInBossBar(title, color);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, size, title); }
}
