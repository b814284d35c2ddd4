// Stand-in (stubs/): the host's input language, one line at a time (see Main for the list).
package standin;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Turns each non-blank line that does not start with # into a console command, a player's chat or
 * command, or a simulated game event, and prints any runtime error instead of ending; then it lets
 * game time pass. Unlike a running server, which ticks on its own clock, ticks pass only as lines
 * are read: one per line, or n after "tick n", or none after "stop", while blank and # lines let
 * none pass.
 */
class Console {
    private final StandInServer server;

    Console(StandInServer server) { this.server = server; }

    void run(String line) {
        if (line.isBlank() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        int ticks = 1;
        try {
            if (line.startsWith("/")) {
                server.log("CONSOLE issued server command: " + line);
                server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            } else if (server.getPlayer(w[0]) != null && server.getPlayer(w[0]).getName().equalsIgnoreCase(w[0])) {
                server.getPlayer(w[0]).chat(line.substring(w[0].length()).strip());
            } else {
                switch (w[0].toLowerCase()) {
                    case "join" -> server.join(w[1]);
                    case "quit" -> server.quit(player(w[1]));
                    case "tab" -> {
                        String typed = line.substring(line.indexOf(w[1]) + w[1].length()).replaceFirst("^ ", "");
                        List<String> result = tabComplete(player(w[1]), typed.startsWith("/") ? typed.substring(1) : typed);
                        server.print("[" + w[1] + "] tab: " + (result == null ? "(none)" : String.join(", ", result)));
                    }
                    case "commands" -> server.print("[" + w[1] + "] commands: " + String.join(", ", player(w[1]).getCommandList()));
                    case "move" -> move(player(w[1]), new Location(player(w[1]).getWorld(), d(w[2]), d(w[3]), d(w[4]),
                            player(w[1]).getLocation().getYaw(), player(w[1]).getLocation().getPitch()));
                    case "turn" -> {
                        Location to = player(w[1]).getLocation();
                        to.setYaw(Float.parseFloat(w[2]));
                        if (w.length > 3) to.setPitch(Float.parseFloat(w[3]));
                        move(player(w[1]), to);
                    }
                    case "world" -> {
                        World world = server.getWorld(w[2]);
                        if (world == null) throw new IllegalArgumentException("no world " + w[2]);
                        player(w[1]).teleport(w.length > 5 ? new Location(world, d(w[3]), d(w[4]), d(w[5])) : new Location(world, 0, 64, 0));
                        server.print("[" + w[1] + "] now in " + w[2]);
                    }
                    case "die" -> {
                        server.getPluginManager().callEvent(new PlayerDeathEvent(player(w[1])));
                        server.log(w[1] + " died");
                    }
                    case "respawn" -> {
                        StandInPlayer p = player(w[1]);
                        // The respawn place always starts at (0, 64, 0) in the world named
                        // "world", unlike a real server, which starts from the player's bed or the
                        // world spawn point; listeners can still change it through the event.
                        PlayerRespawnEvent event = new PlayerRespawnEvent(p, new Location(server.getWorld("world"), 0, 64, 0));
                        server.getPluginManager().callEvent(event);
                        p.teleport(event.getRespawnLocation());
                        server.print("[" + w[1] + "] respawned");
                    }
                    case "op", "deop" -> {
                        player(w[1]).setOp(w[0].equalsIgnoreCase("op"));
                        server.log((w[0].equalsIgnoreCase("op") ? "Made " : "Made not ") + w[1] + " a server operator");
                    }
                    case "perm" -> {
                        boolean value = w.length < 4 || Boolean.parseBoolean(w[3]);
                        player(w[1]).setPermission(w[2], value);
                        server.log("Set " + w[2] + " = " + value + " for " + w[1]);
                    }
                    case "biome" -> {
                        ((StandInWorld) server.getWorld(w[1])).setBiome(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Biome.valueOf(w[4].toUpperCase()));
                        server.log("Biome at " + w[1] + " " + w[2] + " " + w[3] + " is now " + w[4].toUpperCase());
                    }
                    case "view" -> player(w[1]).view().forEach(l -> server.print("[" + w[1] + "] " + l));
                    case "tick" -> ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    case "stop" -> {
                        server.stop();
                        ticks = 0;
                    }
                    case "help" -> Main.help(server);
                    default -> server.print("? unknown input: " + line + " (type help)");
                }
            }
        } catch (RuntimeException e) {
            server.print("? " + line + ": " + e);
        }
        server.tick(ticks);
    }

    private StandInPlayer player(String name) {
        StandInPlayer p = server.getPlayer(name);
        if (p == null || !p.getName().equalsIgnoreCase(name)) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private void move(StandInPlayer p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) p.teleport(event.getTo());
    }

    /** Label completion uses the list sent to the player, as a client does; arguments ask the command. */
    private List<String> tabComplete(StandInPlayer p, String typed) {
        if (!typed.contains(" "))
            return p.getCommandList().stream().filter(l -> l.startsWith(typed.toLowerCase())).map(l -> "/" + l).toList();
        return server.getCommandMap().tabComplete(p, typed);
    }
}
