/*
 * Covers what one player sees and does: coordinates on the action bar, the sidebar board of
 * friends and nearby places, friend requests, recorded deaths, /sendcoords, /biome and /ctp, and
 * what comes back after a rejoin or a restart. A restart stops the server and starts a new one on
 * the same folder, so only what the plug-in saved to disk carries over. Players join at 0 64 0,
 * and the distances below are measured from there.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;

/** The player's own displays, friends, deaths and the small commands. */
class PlayerJobsTest {
    @TempDir
    Path dir;

    @Test
    void coordinatesOnTheActionBarEachTickAndKeptAcrossRestarts() {
        StandIn s = StandIn.start(dir);
        // The first bar shows the join point 0 64 0 right after on, then the moved position.
        has(s.run("join Alice", "join Bob", "Alice /coords on", "move Alice 10 64 20"), "[Alice] &7Coordinates on the action bar: &aon",
                "[Alice] action bar: 0 &764 &f0", "[Alice] action bar: 10 &764 &f20");
        hasNot(s.run("move Bob 5 64 5"), "[Bob] action bar");
        has(s.run("Alice /coords on"), "Coordinates are already shown.");
        s.stop();
        // The folder is the same, so the on setting must come back from Alice's saved data.
        StandIn again = StandIn.start(dir);
        has(again.run("join Alice", "tick 1"), "[Alice] action bar: 0 &764 &f0");
        has(again.run("Alice /coords off", "Alice /coords off"), "action bar cleared", "Coordinates on the action bar: &coff", "Coordinates are already hidden.");
    }

    @Test
    void boardShowsArrowsFriendsAndPinnedThenHides() {
        StandIn s = StandIn.start(dir, "coords-board-show-within=150");
        s.run("join Alice", "join Bob");
        has(s.run("Alice /coords board"), "Board shown.", "add friends to see them", "Nothing saved &c&f&cnearby.");
        // Each entry's number is its distance negated, so nearer entries come first: Bob at x -50
        // gives -50, home -100 and mine -120, while x at 500 and far at 2000 lie past the 150
        // limit. Bob shows only once both players have added each other.
        has(s.run("Alice /coords save home 0 64 100", "Alice /coords save mine 120 64 0", "Alice /coords save far 0 64 -2000",
                "Alice /coords save x 500 64 0", "Alice /coords friends add Bob", "Bob /coords friends add Alice", "move Bob -50 64 0"), "sidebar: \"&8&6Nearby\" | &c➡ &6&lBob&c&f (-50) | &a⬆ &fhome&c&0 (-100) | &c⬅ &fmine&c&c (-120)");
        // Pinning shows far despite the limit, last because -2000 is the lowest number.
        has(s.run("Alice /coords pin far", "tick 1"), "| &c⬅ &fmine&c&c (-120) | &4⬇ &8&lfar&c&e (-2000)");
        // board 2 drops the unpinned places and keeps the friend and far.
        has(s.run("Alice /coords board 2", "tick 1"), "sidebar: \"&8&6Nearby\" | &c➡ &6&lBob&c&f (-50) | &4⬇ &8&lfar&c&0 (-2000)");
        // Running board 2 a second time hides the board.
        has(s.run("Alice /coords board 2", "world Alice world_nether"), "Board hidden.", "sidebar gone");
        s.stop();
        // A second server in a subfolder turns these features off, and each of the four commands
        // answers that it is turned off.
        StandIn off = StandIn.start(dir.resolve("off"), "coords-board-enabled=false", "coords-save-death-coords=false", "coordsmanager-no-coords-mode=true");
        List<String> out = off.run("join Alice", "join Bob", "Alice /coords board", "Alice /coords deaths", "Alice /coords on", "Alice /sendcoords Bob");
        has(out, "turned off on this server", "turned off on this server", "turned off on this server", "turned off on this server");
    }

    @Test
    void friendsAskAcceptListAndRemove() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "join Bob", "join Carol");
        // The request's clickable accept runs the reverse add, which is how a request is accepted.
        has(s.run("Alice /coords friends", "Alice /coords friends add Bob", "Alice /coords friends add Bob"), "You have no friends on the list.",
                "Friend request sent to &6Bob", "Alice&7 wants to be your friend. Click &n&a[Accept] [click: run_command /coords friends add Alice]",
                "You already sent a request to &6Bob");
        // Bob adds Alice back as alice, and the lowercase name still completes the friendship.
        has(s.run("Alice /coords friends add Carol", "Bob /coords friends add alice", "Alice /coords friends add bob"), "You are now friends with &6Alice",
                "Bob&7 accepted your friend request.", "You are already friends with &6Bob");
        // Names are kept in lowercase; once Carol quits, her unanswered request is listed under
        // Offline.
        has(s.run("Alice /coords friends list", "quit Carol", "Alice /coords friends"), "Online: &6bob", "Waiting for answer: &7carol", "Offline: &8carol");
        // Removing the offline Carol leaves Caroline, whose name starts the same, alone.
        has(s.run("join Caroline", "Caroline /coords friends add Alice", "Alice /coords friends remove Carol", "Caroline /coords friends list"),
                "You removed &6carol", "[Caroline] &7Waiting for answer: &7alice");
        // Removal tells the removed player and clears the friendship on both sides.
        has(s.run("Alice /coords friends remove Bob", "Bob /coords friends list"), "Alice&7 removed you from their friends.",
                "You removed &6bob&7 from your friends.", "[Bob] &7You have no friends on the list.");
        has(s.run("Alice /coords friends remove Bob", "Alice /coords friends add Alice", "Alice /coords friends add Zed", "Alice /coords friends a b c"),
                "Bob&c is not on your friend list.", "You cannot add yourself.", "Player &fZed&c is not online.", "&cUsage:");
    }

    @Test
    void deathIsSavedPrintedOnRespawnAndListed() {
        // Only the two newest deaths are kept.
        StandIn s = StandIn.start(dir, "coords-save-death-coords-memory=2");
        has(s.run("join Alice", "Alice /coords deaths"), "You have no recorded deaths.");
        // Respawned at 0 64 0, the death at 10 70 30 is sqrt(1036), about 32.2, away, printed as
        // 32 m; the links run /gps l:death and open the options of the saved death.
        has(s.run("move Alice 10 70 30", "die Alice", "respawn Alice", "tick 1"), "You died at &6&610 70 30&7 &8(&b32 m [click: run_command /gps l:death]",
                "Saved as &6death [click: run_command /coords options death]");
        // Two more deaths, in the nether and the end, push the first one out of the memory of 2.
        s.run("world Alice world_nether 5 40 5", "die Alice", "respawn Alice", "world Alice world_the_end 1 2 3", "die Alice", "respawn Alice", "tick 1");
        List<String> deaths = s.run("Alice /coords deaths", "Alice /coords death");
        // The newest death is listed first, and each /gps d N uses its list number.
        has(deaths, "Your recent deaths:", "1) &bworld_the_end  [1, 2, 3] [click: run_command /gps d 3]",
                "2) &cworld_nether  [5, 40, 5] [click: run_command /gps d 2] [hover: &cworld_nether]", "You died at &6&61 2 3 &7in world_the_end");
        hasNot(deaths, "[10, 70, 30]");
    }

    @Test
    void sendCoordsToAPlayerTheLastOneAndYourself() {
        StandIn s = StandIn.start(dir);
        has(s.run("join Alice", "join Bob", "Alice /sendcoords"), "Usage: &f/sendcoords &6nick");
        // Alice at 10 70 -20 is sqrt(100+36+400), about 23.2, from Bob at 0 64 0, shown as 23 m; a
        // bare /sendcoords goes to the last receiver again.
        has(s.run("move Alice 10 70 -20", "Alice /sendcoords Bob", "Alice /sendcoords"), "[Bob] &6Alice&7 is at &610 70 -20 &8(&b23 m [click: run_command /gps Alice]",
                "Your coordinates were sent to &6Bob", "[Bob] &6Alice&7 is at &610 70 -20", "Your coordinates were sent to &6Bob");
        // For Bob in the nether the world is named and nether coordinates are added: x and z are
        // divided by 8, so 10 and -20 give 1 and -2, and y is kept.
        has(s.run("world Bob world_nether 1 2 3", "Alice /sendcoords Bob"), "[Bob] &6Alice&7 is at &610 70 -20 &7in world", "[Bob] &7In the nether: &c1 70 -2");
        // Sending to yourself prints your own position; after Bob quits, the bare /sendcoords
        // still targets him.
        has(s.run("Alice /sendcoords alice", "Alice /sendcoords help", "Alice /sendcoords Zed", "quit Bob", "Alice /sendcoords"), "You are at &610 70 -20",
                "HELP: &f/sendcoords", "Player &fZed&c is not online.", "Player &fBob&c is not online.");
    }

    @Test
    void biomeAndCtp() {
        StandIn s = StandIn.start(dir);
        // Standing at 100.5, -19.5 falls in block 100, -20, where DESERT was set; the console may
        // not use /biome.
        has(s.run("join Alice", "Alice /biome", "biome world 100 -20 DESERT", "move Alice 100.5 64 -19.5", "Alice /biome", "/biome"),
                "Biome: &aPLAINS", "Biome: &aDESERT", "[console] &cOnly a player can use this.");
        has(s.run("Alice /coords save home 10 70 100", "Alice /ctp home"), "Unknown command");
        s.run("op Alice", "Alice /coords saveglobal spawn 100 64 0 world_nether");
        // SPAWN finds spawn in any letter case, and /ctp crosses to world_nether.
        has(s.run("Alice /ctp home", "view Alice", "Alice /ctp SPAWN", "view Alice"), "Teleported.", "Alice in world at 10.0 70.0 100.0",
                "Teleported.", "Alice in world_nether at 100.0 64.0 0.0");
        has(s.run("Alice /ctp nope", "Alice /ctp", "tab Alice /ctp "), "No location named &6nope", "Usage: &f/ctp &6name", "tab: home, spawn");
        s.stop();
        // Before 1.13 the server runs a command without checking its permission; /biome checks it.
        StandIn old = StandIn.startAs(dir.resolve("old"), "v1_12_R1", "biome-permission-needed=true");
        has(old.run("join Bob", "Bob /biome", "op Bob", "Bob /biome"), "[Bob] &cYou do not have permission to do that.", "[Bob] &7Biome: &aPLAINS");
    }

    @Test
    void quitAndJoinRestoreCoordinatesBoardHologramAndBossBar() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "join Bob", "Alice /coords save home 0 64 100", "Alice /coords on", "Alice /coords board", "Alice /gps home", "move Alice 0 64 20");
        // Rejoining puts Alice back at 0 64 0, so her coordinates read 0 64 0 and home is 100
        // away, and all four displays return.
        has(s.run("quit Alice", "join Alice", "tick 1", "view Alice"), "Alice joined the game", "[Alice] action bar: 0 &764 &f0", "[Alice] boss bar: \"home\"",
                "[Alice] sidebar: \"&8&6Nearby\" | &a⬆ &fhome&c&f (-100)", "hologram \"&6&l[GPS] &rhome\"");
        // Neither Bob nor the newly joined Carol sees Alice's hologram.
        hasNot(s.run("view Bob", "join Carol", "view Carol"), "hologram");
        // Joining in another world than the GPS target: the join completes and the GPS stops.
        List<String> out = s.run("world Bob world_nether", "Bob /gps 5 64 50", "quit Bob", "join Bob", "view Bob", "tick 1");
        hasNot(out, "home");
        has(out, "[Bob] &cYou changed world, so the GPS stopped.");
        s.stop();
        // After a restart the coordinates and the board come back from disk.
        has(StandIn.start(dir).run("join Alice", "tick 1"), "[Alice] action bar: 0 &764 &f0", "[Alice] sidebar: \"&8&6Nearby\"");
    }
}
