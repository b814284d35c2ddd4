package me.telnebex.coordsmanager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test helper: the stand-in server with the plug-in jar, loaded and enabled as the host's Main does,
 * driven by the host's input lines. The update check asks a server on this machine; bStats is off.
 */
final class StandIn {
    static volatile String latestVersion = "1.0.0";

    static {
        try {
            HttpServer updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            updates.createContext("/", exchange -> {
                byte[] body = latestVersion.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            updates.start();
            System.setProperty("coordsmanager.update-url", "http://localhost:" + updates.getAddress().getPort() + "/update?resource=");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    final StandInServer server;
    final Path dir;
    private int seen;

    private StandIn(StandInServer server, Path dir) {
        this.server = server;
        this.dir = dir;
    }

    static StandIn start(Path dir, String... config) {
        return startAs(dir, "v1_18_R1", config);
    }

    /** Starts the server of that version; "key=value" entries are written into config.properties first. */
    static StandIn startAs(Path dir, String version, String... config) {
        try {
            Path bStats = dir.resolve("plugins/bStats/config.yml");
            Files.createDirectories(bStats.getParent());
            Files.writeString(bStats, "enabled: false\n");
            Path configFile = dir.resolve("plugins/CoordsManager/config.properties");
            if (config.length > 0) {
                if (!Files.exists(configFile)) startAs(dir, version).stop();
                List<String> lines = new ArrayList<>(Files.readAllLines(configFile));
                for (String entry : config) {
                    String key = entry.substring(0, entry.indexOf('=') + 1);
                    lines.replaceAll(l -> l.startsWith(key) ? entry : l);
                }
                Files.write(configFile, lines);
            }
            StandInServer server = StandInServer.start(version, dir.toFile(), null);
            JavaPlugin plugin = server.loadPlugin(new File(System.getProperty("plugin.jar")));
            server.getPluginManager().enablePlugin(plugin);
            return new StandIn(server, dir);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the input lines and returns what was printed since the last call. */
    List<String> run(String... lines) {
        for (String line : lines) server.run(line);
        List<String> out = server.getOutput();
        List<String> fresh = new ArrayList<>(out.subList(seen, out.size()));
        seen = out.size();
        return fresh;
    }

    void stop() {
        server.stop();
    }

    /** Waits up to five seconds for a line from another thread, such as the update check. */
    List<String> await(String part) throws InterruptedException {
        for (int i = 0; i < 100 && server.getOutput().stream().noneMatch(l -> l.contains(part)); i++) Thread.sleep(50);
        return run();
    }

    /** Each part appears in some line of the output, in the order given. */
    static void has(List<String> out, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = from;
            while (at < out.size() && !out.get(at).contains(part)) at++;
            assertTrue(at < out.size(), "expected \"" + part + "\" in:\n" + String.join("\n", out.subList(Math.min(from, out.size()), out.size())));
            from = at;
        }
    }

    static void hasNot(List<String> out, String part) {
        assertTrue(out.stream().noneMatch(l -> l.contains(part)), "did not expect \"" + part + "\" in:\n" + String.join("\n", out));
    }
}
