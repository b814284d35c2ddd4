package me.telnebex.coordsmanager;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.command.SimpleCommandMap;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInPlayer;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each server version enables and runs action bar, hologram, boss bar and board through its adapter. */
class VersionsTest {
    /**
     * JUnit creates this temporary folder for each invocation, and startAs uses it as the server
     * directory.
     */
    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R2", "v1_8_R3", "v1_9_R1", "v1_9_R2", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R1",
            "v1_13_R2", "v1_14_R1", "v1_15_R1", "v1_16_R1", "v1_16_R2", "v1_16_R3", "v1_17_R1", "v1_18_R1"})
    void eachVersionRunsThroughItsAdapter(String version) {
        // The second underscore part is the minor version, e.g. "v1_13_R2" splits into v1, 13 and
        // R2, giving 13.
        int minor = Integer.parseInt(version.split("_")[1]);
        StandIn s = StandIn.startAs(dir, version);
        has(s.server.getOutput(), "Loading CoordsManager for " + version);
        SimpleCommandMap map = s.server.getCommandMap();
        assertNotNull(map.getCommand("coords"));
        assertNotNull(map.getCommand("gps"));

        // After two ticks Alice's action bar must show her position, with &7 and &f colour codes
        // between the numbers.
        has(s.run("join Alice", "join Bob", "Alice /coords save home", "move Alice 50 64 50", "Alice /coords on", "tick 2"),
                "[Alice] action bar: 50 &764 &f50");
        // Carol joining shows every hologram again.
        List<String> out = s.run("Alice /gps home", "Alice /coords board", "tick 2", "join Carol");
        // Boss bars exist only from 1.9 on, so older versions must show none.
        if (minor >= 9) has(out, "[Alice] boss bar: \"home");
        else hasNot(out, "boss bar");
        has(out, "[Alice] sidebar: ", "home");

        // 1.8..1.17: packets to Alice only; 1.18: a world stand hidden from Bob.
        List<String> alice = s.run("view Alice");
        List<String> bob = s.run("view Bob");
        has(alice, (minor == 18 ? "world entity #" : "[Alice] entity #"), "hologram \"&6&l[GPS] &rhome\"");
        hasNot(bob, "hologram");
        if (minor < 18) hasNot(alice, "world entity");

        StandInPlayer player = s.server.getPlayer("Alice");
        // From 1.13 no entry in the player's command list may start with "coordsmanager:"; below
        // 1.13 at least one must. The list is printed on failure.
        assertEquals(minor >= 13, player.getCommandList().stream().noneMatch(c -> c.startsWith("coordsmanager:")), player.getCommandList().toString());

        // Stopping must remove the hologram, reported as disappearing below 1.18, and leave no
        // pending tasks; from 1.13 the command list ends up empty, while older versions keep
        // coords.
        out = s.run("/coordsmanager stop", "view Alice");
        has(out, "Disabling CoordsManager");
        if (minor < 18) has(out, "disappears");
        hasNot(out, "hologram");
        assertEquals(0, ((standin.StandInScheduler) s.server.getScheduler()).pendingTasks());
        assertTrue(minor >= 13 ? player.getCommandList().isEmpty() : player.getCommandList().contains("coords"), player.getCommandList().toString());
    }
}
