/*
 * Covers the plug-in's life cycle: the first start writes its config, messages and data files and
 * registers its commands, and the plug-in refuses to run on a bad or missing setting, an
 * unreadable messages file or an unsupported server version. Further tests cover the start count,
 * the update check against the local HTTP server that StandIn runs, and what /coordsmanager stop
 * takes away.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Start, run count, update check, disable and stop. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void startWritesFilesAndRegistersEverything() throws Exception {
        StandIn s = StandIn.start(dir);
        List<String> out = s.run("join Alice", "Alice /coordsmanager", "Alice /coords help");
        has(s.server.getOutput(), "Loading CoordsManager for v1_18_R1");
        // A plain player's bare /coordsmanager prints the version header.
        has(out, "| CoordsManager 1.0.0", "/coords help", "HELP: &f/coords", "save &6name");
        Path data = dir.resolve("plugins/CoordsManager");
        String config = Files.readString(data.resolve("config.properties"));
        assertTrue(config.contains("coords-command=coords") && !config.contains("$"), config);
        assertTrue(Files.isRegularFile(data.resolve("lang/messages.properties")));
        assertTrue(Files.isRegularFile(data.resolve("globaldata.yml")));
        // Player data is one YAML file per player, named by the player's UUID.
        assertTrue(Files.isRegularFile(data.resolve("PlayerData/" + s.server.getPlayer("Alice").getUniqueId() + ".yml")));
        assertEquals(List.of("coordsmanager", "gps", "coords", "sendcoords", "biome"), s.server.getPlayer("Alice").getCommandList());
    }

    @Test
    void wrongConfigValueStopsThePlugin() throws Exception {
        // Each bad value is logged with its own reason before the plug-in disables itself, which
        // leaves /coords unknown.
        StandIn s = StandIn.start(dir, "gps=maybe", "gps-stop-at=1.5", "language=DE");
        List<String> out = s.run("join Alice", "Alice /coords");
        has(s.server.getOutput(), "Config/gps=maybe | This value must be TRUE or FALSE!",
                "Config/gps-stop-at=1.5 | This value must be an integer!",
                "Config/language=DE | This value must be one of the available choices: AUTO EN PL CN CUSTOM",
                "Incorrect configuration.", "Disabling CoordsManager");
        has(out, "Unknown command");
        // A first start in another subfolder writes a full config, and removing one key from it
        // must also stop the plug-in.
        StandIn.start(dir.resolve("missing")).stop();
        Path config = dir.resolve("missing/plugins/CoordsManager/config.properties");
        Files.write(config, Files.readAllLines(config).stream().filter(l -> !l.startsWith("coords-board-show-within=")).toList());
        has(StandIn.start(dir.resolve("missing")).server.getOutput(), "Config/coords-board-show-within | MISSING!", "Incorrect configuration.", "Disabling CoordsManager");
    }

    @Test
    void missingVersionLineIsRestoredAndAFailedStartIsLogged() throws Exception {
        // language=CUSTOM stays in the config, so later starts read lang/messages.properties.
        StandIn.start(dir, "language=CUSTOM").stop();
        Path config = dir.resolve("plugins/CoordsManager/config.properties");
        // Without its version line the config still loads, and CONFIG-VERSION=1 is written back.
        Files.write(config, Files.readAllLines(config).stream().filter(l -> !l.startsWith("CONFIG-VERSION")).toList());
        StandIn s = StandIn.start(dir);
        has(s.run("join Alice", "Alice /coords"), "You have no saved locations yet.");
        assertTrue(Files.readString(config).contains("CONFIG-VERSION=1"));
        s.stop();
        Files.writeString(dir.resolve("plugins/CoordsManager/lang/messages.properties"), "\nbiome-print=\\u00zz\n", StandardOpenOption.APPEND);
        has(StandIn.start(dir).server.getOutput(), "[SEVERE] [CoordsManager] Could not enable CoordsManager.", "Malformed", "Disabling CoordsManager");
    }

    @Test
    void unsupportedVersionIsRefused() {
        StandIn s = StandIn.startAs(dir, "v1_19_R1");
        // The plug-in stops before writing anything, so its data folder is never created.
        has(s.server.getOutput(), "Unsupported Server Version: v1_19_R1", "CoordsManager supports versions: 1.8.3 - 1.18.1", "Disabling CoordsManager");
        hasNot(s.server.getOutput(), "Loading CoordsManager for");
        assertFalse(Files.exists(dir.resolve("plugins/CoordsManager")));
    }

    @Test
    void thirdStartShowsTheReviewBoxOnce() {
        // The start count is kept in the same folder, and only the third start prints the message,
        // 61 ticks in.
        for (int run = 1; run <= 4; run++) {
            StandIn s = StandIn.start(dir);
            List<String> out = s.run("tick 61");
            if (run == 3) has(out, "If you like CoordsManager please leave a review");
            else hasNot(out, "If you like CoordsManager");
            s.stop();
        }
    }

    @Test
    void updateCheckReportsNewerAndLatest() throws Exception {
        try {
            // latestVersion is static and read by the HTTP handler, so finally restores it for
            // other tests.
            StandIn.latestVersion = "1.2.0";
            StandIn s = StandIn.start(dir);
            // await is needed because the check prints from another thread.
            has(s.await("1.0.0 -> 1.2.0"), "A new version of CoordsManager is available.", "1.0.0 -> 1.2.0");
            has(s.run("join Alice", "op Alice", "Alice /coordsmanager"), "| CoordsManager 1.0.0 (outdated)", "-> &l1.2.0");
            s.stop();
            // 1.0 counts as no newer than 1.0.0, so the check reports up to date.
            StandIn.latestVersion = "1.0";
            StandIn latest = StandIn.start(dir);
            has(latest.await("up to date"), "CoordsManager is up to date.");
            hasNot(latest.run("join Alice", "Alice /coordsmanager"), "(outdated)");
        } finally {
            StandIn.latestVersion = "1.0.0";
        }
    }

    @Test
    void disableRemovesHologramsAndStopRemovesCommands() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "op Alice", "Alice /gps 100 64 0");
        has(s.run("view Alice"), "hologram \"&6&l[GPS] &r[100, 64, 0]\"");
        // Stopping disables the plug-in: its commands and scheduled tasks go, and the hologram is
        // removed.
        has(s.run("/coordsmanager stop"), "Disabling CoordsManager");
        assertEquals(List.of(), s.server.getPlayer("Alice").getCommandList());
        assertEquals(0, ((standin.StandInScheduler) s.server.getScheduler()).pendingTasks());
        hasNot(s.run("view Alice"), "hologram");
        has(s.run("Alice /coords"), "Unknown command");
        assertFalse(s.server.getPluginManager().getPlugin("CoordsManager").isEnabled());
    }
}
