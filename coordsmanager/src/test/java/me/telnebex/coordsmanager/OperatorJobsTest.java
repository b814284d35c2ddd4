/*
 * Covers the operator side: /coordsmanager subcommands with and without permission, the console's
 * silent set and reload, the six-step tutorial that advances from the player's own actions, and
 * tab completion, including the command list left when coordsmanager-hide-command is on.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** /coordsmanager, the tutorial, tab completion and hidden labels. */
class OperatorJobsTest {
    @TempDir
    Path dir;

    @Test
    void coordsmanagerSubcommandsAndCompletion() throws Exception {
        StandIn s = StandIn.start(dir);
        // Alice is op and Bob is not, so the next batch shows what a plain player is refused.
        s.run("join Alice", "join Bob", "op Alice", "Alice /coords saveglobal spawn");
        // A plain player completes only help and tutorial; an unknown subcommand prints its error
        // and then points to the tutorial.
        has(s.run("tab Bob /coordsmanager ", "Bob /coordsmanager reload", "Bob /coordsmanager teleport 1 2 3 world",
                "Bob /coordsmanager set Alice sll true", "Bob /coordsmanager foo"),
                "[Bob] tab: help, tutorial", "You do not have permission", "You do not have permission",
                "Wrong command or arguments.", "There is no such command.", "/coordsmanager tutorial");
        has(s.run("tab Alice /coordsmanager ", "Alice /coordsmanager teleport 10 70 -5 world_nether", "Alice /coordsmanager set Carl sll true"),
                "[Alice] tab: help, reload, tutorial", "Teleported.", "Wrong command or arguments.");
        Location at = s.server.getPlayer("Alice").getLocation();
        // The teleport put Alice in world_nether at x 10, z -5; y is not checked.
        assertEquals("world_nether 10.0 -5.0", at.getWorld().getName() + " " + at.getX() + " " + at.getZ());

        // Silent and reopen: the console hides global locations for Bob, who sees his list again.
        List<String> out = s.run("/coordsmanager set Bob sgl false true true");
        // Bob's /coords is run on his behalf and logged as issued by him, and no confirmation is
        // printed.
        has(out, "[Bob] ", "Bob issued server command: /coords", "Global locations: &8[hidden]");
        hasNot(out, "&dspawn");
        hasNot(out, "Setting changed.");
        // Alice turns the setting back on, and Bob's list shows spawn in world again.
        has(s.run("Alice /coordsmanager set Bob sgl true", "Bob /coords"), "[Alice] &aSetting changed.", "[Bob] &8[&7world&8] &dspawn");

        has(s.run("/coordsmanager reload"), "[console] &aConfiguration and messages reloaded.");
        Path config = dir.resolve("plugins/CoordsManager/config.properties");
        // gps-stop-at is changed on disk, so the reload that follows warns that some changes need
        // a restart.
        Files.writeString(config, Files.readString(config).replace("gps-stop-at=5", "gps-stop-at=9"));
        has(s.run("Alice /coordsmanager reload", "Alice /coordsmanager reload"),
                "Some changes take effect only after a server restart.", "Configuration and messages reloaded.");
    }

    @Test
    void tutorialAdvancesFromEachAction() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice");
        // Each tutorial message comes 61 ticks after its trigger, so each batch ends with tick 61.
        has(s.run("Alice /coordsmanager tutorial", "tick 61"), "learn the basics", "Step 1/6", "/coords save name");
        // Listing before anything is saved leaves the tutorial at step 1.
        hasNot(s.run("Alice /coords", "tick 61"), "Step 2/6");
        // Step 2 names the saved home, and running the tutorial command again repeats the current
        // step.
        has(s.run("Alice /coords save home", "tick 61", "Alice /coordsmanager tutorial"), "Step 2/6&7: &6home", "Step 2/6");
        has(s.run("Alice /coords", "tick 61"), "Step 3/6", "&f/coords home");
        has(s.run("Alice /coords home", "tick 61"), "Step 4/6", "&f/gps home");
        // home was saved where Alice stood, 0 64 0, so she first walks to 100 64 100 to give the
        // GPS a trip.
        has(s.run("move Alice 100 64 100", "Alice /gps home", "tick 61"), "GPS on.", "Step 5/6");
        // 1 64 1 is about 1.4 m from home, under the stop distance of 5, so she arrives.
        has(s.run("move Alice 1 64 1", "tick 61"), "You have arrived.", "Step 6/6", "&f/coords board");
        has(s.run("Alice /coords board", "tick 61"), "Board shown.", "Tutorial finished.");
    }

    @Test
    void tutorialUnavailableAndGpsStepsSkippedWithoutPermission() {
        // Both permission checks are on; Alice gets only the coords permission and Bob gets none.
        StandIn s = StandIn.start(dir, "coords-permission-needed=true", "gps-permission-needed=true");
        s.run("join Alice", "join Bob", "perm Alice coordsmanager.coords true");
        has(s.run("Bob /coordsmanager tutorial", "/coordsmanager tutorial"), "[Bob] &cThe tutorial is not available to you.", "[console] &cOnly a player can use this.");
        s.run("Alice /coordsmanager tutorial", "Alice /coords save home", "Alice /coords", "Alice /coords home");
        // Without GPS permission steps 4 and 5 are skipped, so home leads straight to step 6.
        List<String> out = s.run("tick 61");
        has(out, "Step 6/6");
        hasNot(out, "Step 4/6");
    }

    @Test
    void tabCompletionAndHiddenLabels() {
        StandIn s = StandIn.start(dir, "coordsmanager-hide-command=true");
        s.run("join Alice", "join Bob", "Alice /coords save home", "world Alice world_nether", "Alice /coords save fort");
        has(s.run("tab Alice /coords ", "tab Alice /coords delete ", "tab Alice /coords share home ", "tab Alice /coords list "),
                "tab: help, save, off, on, friends, board, share,", "home, fort", "tab: home, fort", "tab: bob", "tab: world, world_nether, world_the_end");
        // Bob's pending request to Alice adds accept and deny to her completion and cancel to his;
        // player names complete in lowercase.
        has(s.run("Bob /gps alice", "tab Alice /gps ", "tab Bob /gps ", "tab Alice /sendcoords "),
                "[Alice] tab: help, fort, accept, deny, bob", "[Bob] tab: help, cancel, alice", "[Alice] tab: help, bob");
        // /ctp completes nothing until Alice is op.
        has(s.run("tab Alice /ctp ", "op Alice", "tab Alice /ctp "), "[Alice] tab: (none)", "[Alice] tab: home, fort");
        // With the hide option, coordsmanager is missing from Bob's command list, unlike the five
        // commands in StartTest.
        assertEquals(List.of("gps", "coords", "sendcoords", "biome"), s.server.getPlayer("Bob").getCommandList());
    }
}
