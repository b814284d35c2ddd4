// Stand-in (stubs/): the host program. It starts the stand-in server as one version, loads and enables
// the plug-in jars given, then reads lines on standard input and prints what each player sees.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads only the plug-in jars named as arguments and takes the server version from the
 * standin.version property (v1_18_R1 if unset), unlike a real server, which loads every jar in its
 * plugins folder and has its version built in.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        String version = System.getProperty("standin.version", "v1_18_R1");
        File directory = new File(System.getProperty("standin.dir", "."));
        StandInServer server = StandInServer.start(version, directory, System.out);
        for (String jar : args) {
            JavaPlugin plugin = server.loadPlugin(new File(jar));
            server.getPluginManager().enablePlugin(plugin);
        }
        server.log("Done. Type help for the input lines.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            server.run(line);
            if (line.trim().equalsIgnoreCase("stop")) break;
        }
        if (line == null) server.stop();
        System.exit(0);
    }

    static void help(StandInServer server) {
        for (String line : new String[]{
                "join NAME | quit NAME                 a player joins or leaves",
                "NAME text | NAME /command args        the player chats or runs a command",
                "/command args                         the console runs a command",
                "tab NAME /command partial             tab completion for the player",
                "commands NAME                         the command list sent to the player",
                "move NAME x y z | turn NAME yaw [pitch] | world NAME WORLD [x y z]",
                "die NAME | respawn NAME | op NAME | deop NAME | perm NAME PERMISSION [true|false]",
                "biome WORLD x z BIOME                 sets the biome of a block column",
                "view NAME                             what the player sees now",
                "tick [n]                              lets n ticks pass (each line lets one pass)",
                "stop                                  disables the plug-ins and ends"})
            server.print(line);
    }
}
