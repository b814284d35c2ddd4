// Stand-in (stubs/): the server console as a command sender; it holds every permission.
package standin;

import org.bukkit.command.CommandSender;

public class ConsoleSender implements CommandSender {
    private final StandInServer server;

    ConsoleSender(StandInServer server) { this.server = server; }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n", -1)) server.print("[console] " + line);
    }

    @Override
    public String getName() { return "CONSOLE"; }
    @Override
    public boolean hasPermission(String name) { return true; }
    @Override
    public boolean isOp() { return true; }
}
