/*
 * Drives the GPS through StandIn: each test starts a server in its own temporary folder, feeds it
 * joins, moves, ticks and commands, and checks the printed action bar, boss bar, hologram and chat
 * lines. run returns only the lines printed since its previous call, so each assertion sees only
 * its own batch, while positions, saved places and pending requests carry over to later batches.
 * has wants its parts in the given order and lets several of them match one line.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;

/** GPS to a location and to another player. */
class GpsJobsTest {
    /**
     * JUnit gives each test an empty folder, so files the plug-in writes never leak from one test
     * into another.
     */
    @TempDir
    Path dir;

    @Test
    void gpsToLocationShowsBarsHologramAndArrives() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "join Bob", "op Alice", "Alice /coords save home 0 64 100", "Alice /coords save nhome 0 64 0 world_nether",
                "Alice /coords saveglobal spawn 100 64 0");
        // Alice stands at 0 64 0 and home is at 0 64 100, so the bar reads 100m with the marker in
        // its centre and the boss bar shows 0%.
        has(s.run("Alice /gps home", "view Alice"), "GPS on.", "action bar: &a⬜⬜⬜⬜⬜⬜⚫⬜⬜⬜⬜⬜⬜ &f100m", "boss bar: \"home&f 0%\"",
                "hologram \"&6&l[GPS] &rhome\" at 0.0 64.0 100.0");
        // The hologram is shown to its owner only.
        hasNot(s.run("view Bob"), "hologram");
        // At z=50 half of the 100 m is covered, so the boss bar reads 50% and turns green.
        has(s.run("move Alice 0 64 50", "turn Alice 90"), "boss bar: \"home&f 50%\" 50% GREEN", "action bar: &c⬛⬜⬜⬜⬜⬜⚪");
        // At z=97 home is 3 m off, inside the gps-stop-at of 5 that the default config holds, so
        // the GPS ends and its hologram goes with it.
        List<String> arrived = s.run("move Alice 0 64 97", "view Alice");
        has(arrived, "You have arrived.", "boss bar gone");
        hasNot(arrived, "hologram");
        has(s.run("Alice /gps g:spawn"), "boss bar: \"&5spawn&f 0%\"");
        has(s.run("Alice /gps", "Alice /gps"), "GPS off.", "boss bar gone", "The GPS is not on.");
        // nhome was saved in world_nether, so l: refuses it, while the bare name is answered as an
        // offline player.
        has(s.run("Alice /gps l:nhome", "Alice /gps g:nope", "Alice /gps nhome", "Alice /gps 1 2 3 4"),
                "That location is in another world.", "No location named &6&dnope", "Player &fnhome&c is not online.", "Wrong use of the GPS.");
    }

    @Test
    void gpsToCoordinatesAndDeathSwapsWhenIdleAndStopsInAnotherWorld() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "Alice /coords on", "move Alice 10 70 30", "die Alice", "respawn Alice", "tick 2");
        // Death 1 is at 10 70 30 and Alice respawned at 0 64 0, so the distance is
        // sqrt(100+36+900), about 32.2, printed as 32m.
        has(s.run("Alice /gps d 1"), "GPS on.", "32m", "boss bar: \"[*]");
        // From 0 64 1 to 10 64 10 is sqrt(100+81), about 13.5, printed as 13m.
        has(s.run("Alice /gps 10 64 10", "move Alice 0 64 1", "tick 45"), "boss bar: \"&7[&f10&7, 64, &f10&7]&f 0%\"", "&f13m");
        // Ten more ticks standing still bring the coordinates back in place of the GPS bar.
        has(s.run("tick 10"), "action bar: 0 &764 &f1");
        has(s.run("world Alice world_nether", "move Alice 1 64 1"), "You changed world, so the GPS stopped.", "boss bar gone");
        // That death lies in world, which Alice has left; a non-numeric index prints the help.
        has(s.run("Alice /gps d 1", "Alice /gps d x"), "That location is in another world.", "HELP: &f/gps");
    }

    @Test
    void hologramOn117IsSeenByItsOwnerOnlyAndGoesWithTheGps() {
        StandIn s = StandIn.startAs(dir, "v1_17_R1");
        s.run("join Alice", "join Bob", "Alice /coords save home 0 64 100", "Alice /gps home");
        has(s.run("view Alice"), "hologram \"&6&l[GPS] &rhome\" at 0.0 64.0 100.0, invisible, marker, small");
        // On 1.17 the hologram is a marker entity for its owner alone, so neither Bob nor the
        // later Carol gets a world entity.
        hasNot(s.run("view Bob", "join Carol", "view Carol"), "world entity");
        List<String> off = s.run("Alice /gps", "view Alice", "view Bob");
        has(off, "disappears", "GPS off.");
        hasNot(off, "hologram");
    }

    @Test
    void gpsToPlayerAsksThenFollowsUntilWorldChangeOrStop() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "join Bob", "join Carol");
        // A second request to the same player is refused while the first is still waiting.
        has(s.run("Alice /gps Bob", "Alice /gps Bob"), "GPS request sent to &6Bob", "Alice&7 asks for GPS directions to you", "You already asked &6Bob");
        has(s.run("Bob /gps deny", "Bob /gps deny", "Alice /gps cancel"), "Bob&c declined your GPS request.", "You declined the GPS request.",
                "There is no GPS request to decline.", "You have no GPS request to cancel.");
        has(s.run("Alice /gps Bob", "Alice /gps cancel", "Bob /gps accept"), "Your GPS request was cancelled.", "There is no GPS request to accept.");
        // Bob at 0 64 30 is 30 m from Alice at 0 64 0; each of the pair gets a bar, in different
        // colours.
        has(s.run("Alice /gps Bob", "Bob /gps accept", "move Bob 0 64 30"), "GPS to &6Bob&a on.", "Alice&7 is now following you by GPS.",
                "[Alice] action bar: &a⬜⬜⬜⬜⬜⬜⚫⬜⬜⬜⬜⬜⬜ &f30m", "[Bob] action bar: &4⬜⬜⬜⬜⬜⬜⚪⬜⬜⬜⬜⬜⬛ &f30m");
        has(s.run("world Bob world_nether"), "[Alice] &cThe player you followed changed world", "[Bob] &cThe player you followed changed world");
        // Accepting needs both players in one world, and Bob is still in the nether.
        has(s.run("Alice /gps Bob", "Bob /gps accept"), "You must be in the same world as &6Alice&c to accept.");
        has(s.run("world Bob world 0 64 0", "Bob /gps accept", "quit Bob"), "GPS to &6Bob&a on.", "[Alice] &6Bob&7 ended the GPS between you.");
        has(s.run("Alice /gps Alice", "Alice /gps Zed"), "You cannot ask yourself.", "Player &fZed&c is not online.");
        // Accepting stops the target's location GPS, so one /gps by the target ends the GPS between them.
        has(s.run("join Bob", "Bob /coords save camp 0 64 200", "Bob /gps camp", "Alice /gps Bob", "Bob /gps accept"), "[Bob] boss bar gone");
        hasNot(s.run("view Bob"), "camp");
        has(s.run("Bob /gps"), "[Alice] &6Bob&7 ended the GPS between you.");
        // Accepting also ends the GPS the target had with a third player.
        has(s.run("Carol /gps Bob", "Bob /gps accept", "Alice /gps Bob", "Bob /gps accept"), "[Carol] &6Bob&7 ended the GPS between you.");
    }
}
