/*
 * Drives the /coords subcommands through scripted runs and checks their chat output. Each test
 * starts a StandIn in a fresh temporary directory, optionally with "key=value" settings, then
 * passes run lines such as "join Alice", "op Alice", "move", "world" or "Alice /coords ...". A
 * line with no player name is sent from the console. The output lines come back with raw '&'
 * colour codes and bracketed click and hover notes, and has and hasNot look for text fragments in
 * them. withLocations builds the shared starting set of locations used by most tests.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static me.telnebex.coordsmanager.StandIn.hasNot;

/** The /coords subcommands on saved and global locations. */
class CoordsJobsTest {
    /**
     * JUnit gives each test its own directory, so saved locations never carry over from one test
     * to the next.
     */
    @TempDir
    Path dir;

    /**
     * Alice gets op before saveglobal, which needs permission. home is saved where she joined,
     * farm at 100 70 -50 and portal in world_nether, plus a global spawn at 3 64 4.
     */
    private StandIn withLocations(String... config) {
        StandIn s = StandIn.start(dir, config);
        s.run("join Alice", "join Bob", "op Alice", "Alice /coords save home", "Alice /coords save farm 100 70 -50",
                "Alice /coords save portal 10 64 10 world_nether", "Alice /coords saveglobal spawn 3 64 4");
        return s;
    }

    @Test
    void listShowsWorldLinesWithButtons() {
        StandIn s = withLocations();
        // Private entries link with the l: prefix and global ones with g:. The sort and visibility
        // toggles run /coordsmanager set with SLL and SGL.
        has(s.run("Alice /coords"), "[&7world&8] &dspawn [click: run_command /coords g:spawn]",
                "&6farm [click: run_command /coords l:farm] [hover: &7[&f100&7, 70, &f-50&7]]", "&6home",
                "[&7world_nether&8] &cportal", "[by date] [click: run_command /coordsmanager set Alice SLL false true true]",
                "[shown] [click: run_command /coordsmanager set Alice SGL false true true]");
        // With SLL false the toggle reads "by name", and listing a single world leaves out the
        // nether portal.
        has(s.run("Alice /coordsmanager set Alice SLL false", "Alice /coords list world"), "&6home", "&6farm", "[by name]");
        hasNot(s.run("Alice /coords list world"), "portal");
        // An unknown world and a known world with no locations give different messages.
        has(s.run("Alice /coords list nowhere", "Alice /coords list world_the_end"),
                "World &fnowhere&c was not found.", "no saved locations in &fworld_the_end");
        // Bob has no private locations, and once he hides global ones his list is empty.
        has(s.run("Bob /coordsmanager set Bob SGL false", "Bob /coords"),
                "You have no saved locations yet.", "[hidden] [click: run_command /coordsmanager set Bob SGL true true true]");
    }

    @Test
    void printShowsCoordinatesDistanceNetherAndDescription() {
        StandIn s = withLocations();
        // Alice now has a private spawn at 0 64 0 next to the global one, and stands on the global
        // spawn.
        s.run("Alice /coords setdescription farm Big barn", "Alice /coords save spawn 0 64 0", "move Alice 3 64 4");
        // From 3 64 4 to 100 70 -50 the differences are 97, 6 and -54, so the distance is the
        // square root of 12361, about 111.2, shown as 111 m.
        has(s.run("Alice /coords farm"), "&6farm [click: run_command /coords options farm]", "100 70 -50 [click: run_command /coordsmanager teleport 100 70 -50 world]",
                "(&b111 m [click: run_command /gps l:farm]", "\" Big barn");
        // A bare name resolves to the global spawn at 3 64 4 and adds a note about the private
        // location with the same name.
        has(s.run("Alice /coords spawn"), "&dspawn", "3 64 4", "[click: run_command /gps g:spawn]", "also have a private location with this name");
        has(s.run("Alice /gps g:spawn"), "You have arrived.");
        // From 3 64 4 to 0 64 0 the distance is 5, from the 3-4-5 triangle.
        has(s.run("Alice /coords l:spawn"), "0 64 0", "(&b5 m [click: run_command /gps l:spawn]");
        List<String> nether = s.run("world Alice world_nether 1 64 1", "Alice /coords farm");
        // In the nether the x and z values are divided by 8: 100 becomes 12 and -50 becomes -6.
        // From 1 64 1 the differences are 11, 6 and -7, so the square root of 206 rounds to 14.
        // Height is therefore part of the distance.
        has(nether, "100 70 -50 &7in world", "In the nether: &c12 70 -6 &8(&b14 m [click: run_command /gps 12 70 -6]");
        hasNot(nether, "111 m");
        // g:home fails because home is private, and two words after /coords print the usage.
        has(s.run("Alice /coords nothere", "Alice /coords g:home", "Alice /coords a b"),
                "No location named &6nothere", "No location named &6home", "Usage: &f/coords &6name");
    }

    @Test
    void helpShowsBasicOrAllLines() {
        StandIn s = StandIn.start(dir);
        List<String> basic = s.run("join Bob", "Bob /coords help");
        has(basic, "HELP: &f/coords", "save &6name", "delete &6name", "/coords help all");
        // The basic help leaves out rename. Global subcommands appear only for an op or the
        // console.
        hasNot(basic, "rename");
        List<String> all = s.run("Bob /coords help all");
        has(all, "rename &6name &2newName", "clear &6world", "update &6name");
        hasNot(all, "saveglobal");
        has(s.run("op Bob", "Bob /coords help all"), "saveglobal &dname", "clearglobal &dworld", "updateglobal &6name");
        has(s.run("/coords"), "[console]", "setglobaldescription &dname");
    }

    @Test
    void saveChecksLimitsNamesAndWorlds() {
        // Per-world limit 1, total limit 3.
        StandIn s = StandIn.start(dir, "coords-max-number-of-saved-locations=3", "coords-max-number-of-saved-locations-per-world=1");
        has(s.run("join Alice", "Alice /coords save home", "Alice /coords save end 1 2 3 world_the_end", "Alice /coords"),
                "Saved &6home [click: run_command /coords l:home]", "Saved &bend", "[&7world_the_end&8] &bend");
        // farm goes over the per-world limit because home is already in world. HOME clashes with
        // home even though it would go to another world.
        has(s.run("Alice /coords save farm 5 5 5", "Alice /coords save HOME 1 1 1 world_nether", "Alice /coords save x 1 2 3 nowhere",
                        "Alice /coords save x 1.5 2 3", "Alice /coords save x 1"),
                "more than &f1&c locations in &fworld", "name &6HOME&c is already used", "World &fnowhere&c does not exist",
                "(whole numbers)", "Usage: &f/coords save &6name &7[x y z [world]]");
        // Subcommand names in any case, names with a colon, and a 21-character name are all
        // refused.
        for (String name : List.of("LIST", "clearglobal", "setglobaldescription", "a:b", "abcdefghijklmnopqrstu"))
            has(s.run("Alice /coords save " + name + " 1 1 1 world_nether"), "cannot use &6" + name + "&c as a name");
        // n is the third location after home and end. m then reports the total limit, even though
        // world_nether is also at its per-world limit.
        has(s.run("Alice /coords save n 1 1 1 world_nether", "Alice /coords save m 1 1 1 world_nether"), "Saved &cn", "more than &f3&c locations.");
    }

    @Test
    void saveGlobalNeedsPermissionAndIsSeenByOthers() {
        StandIn s = StandIn.start(dir);
        // Bob is not op.
        has(s.run("join Alice", "join Bob", "Bob /coords saveglobal town"), "You do not have permission");
        has(s.run("op Alice", "Alice /coords saveglobal town", "Alice /coords saveglobal mine 10 20 30 world_nether",
                        "Alice /coords saveglobal TOWN", "Alice /coords saveglobal x 1 y 3"),
                "Saved &dtown [click: run_command /coords g:town]", "Saved &dmine", "name &6TOWN&c is already used", "(whole numbers)");
        has(s.run("Bob /coords"), "[&7world&8] &dtown", "[&7world_nether&8] &dmine");
    }

    @Test
    void shareSendsCoordinatesWithGpsByCoordinates() {
        StandIn s = StandIn.start(dir);
        s.run("join Alice", "join Bob", "join Carol", "Alice /coords save farm 80 64 0", "world Carol world_nether 0 64 0");
        // The player name matches regardless of case. The gps link carries raw coordinates rather
        // than an l: name.
        has(s.run("Alice /coords share farm bob"), "[Bob] ", "Alice&7 shared &6farm&7: &680 64 0 &8(&b80 m [click: run_command /gps 80 64 0]", "Sent &6farm&7 to &6Bob");
        // Carol is in the nether, so 80 0 becomes 10 0.
        has(s.run("Alice /coords share farm Carol"), "[Carol] ", "80 64 0 &7in world", "location in the nether: &c10 64 0");
        // Sharing with yourself prints the location as your own.
        has(s.run("Alice /coords share farm Alice"), "[Alice] &6farm [click: run_command /coords options farm]");
        has(s.run("Alice /coords share farm Nobody", "Alice /coords share nope Bob", "Alice /coords share farm"),
                "Player &fNobody&c is not online", "No location named &6nope", "Usage: &f/coords share &6name &2player");
    }

    @Test
    void deleteAndRenamePrivateAndGlobal() {
        StandIn s = withLocations();
        // Delete finds the name regardless of case, so HOME removes home.
        has(s.run("Alice /coords delete HOME", "Alice /coords delete home", "Alice /coords delete"),
                "Deleted &6home", "No location named &6home", "Usage: &f/coords delete &6name");
        // barn finds Barn, portal is already taken, and near is a subcommand name.
        has(s.run("Alice /coords rename farm Barn", "Alice /coords rename barn portal", "Alice /coords rename barn near", "Alice /coords rename x"),
                "Renamed &ffarm&7 to &6Barn [click: run_command /coords l:Barn]", "name &6portal&c is already used",
                "cannot use &6near", "Usage: &f/coords rename");
        has(s.run("Bob /coords deleteglobal spawn", "Bob /coords renameglobal spawn x"), "You do not have permission", "You do not have permission");
        has(s.run("Alice /coords renameglobal spawn Square", "Alice /coords renameglobal nope x", "Bob /coords"),
                "to &dSquare [click: run_command /coords g:Square]", "No location named &6nope", "[Bob] &8[&7world&8] &dSquare");
        // Lookup ignores case, and the second delete finds nothing.
        has(s.run("Alice /coords deleteglobal square", "Alice /coords deleteglobal square"), "Deleted &6&dSquare", "No location named &6&dsquare");
    }

    @Test
    void nearOptionsAndPin() {
        StandIn s = withLocations();
        // Alice at 90 70 -50 is 10 away from farm.
        has(s.run("move Alice 90 70 -50", "Alice /coords near"), "Nearest locations:",
                "&6farm [click: run_command /coords l:farm]", "(&b10 m [click: run_command /gps l:farm]",
                "&dspawn [click: run_command /coords g:spawn]", "[click: run_command /gps g:spawn]", "&6home");
        // A count of 1 keeps only the nearest location.
        List<String> one = s.run("Alice /coords near 1");
        has(one, "&6farm");
        hasNot(one, "home");
        // A count of 0 prints the usage. world_the_end holds no locations.
        has(s.run("Alice /coords near 0", "world Alice world_the_end", "Alice /coords near"), "Usage: &f/coords near", "No saved locations in this world.");
        has(s.run("Alice /coords options farm", "Alice /coords options nope"), "[click: suggest_command /coords share farm ]",
                "[click: suggest_command /coords rename farm ]", "[click: run_command /coords delete farm]", "No location named &6nope");
        // pin toggles, so the second call unpins. A pinned name is shown bold with &l.
        has(s.run("Alice /coords pin FARM", "Alice /coords list world", "Alice /coords pin farm", "Alice /coords pin nope", "Alice /coords pin"),
                "Pinned &6&lfarm", "&6&lfarm [click", "Unpinned &6farm", "No location named &6nope", "Usage: &f/coords pin");
    }

    @Test
    void clearAsksThenClears() {
        StandIn s = withLocations();
        // The first clear asks and a repeat confirms. The nether portal survives a clear of world.
        has(s.run("Alice /coords clear world", "Alice /coords clear world", "Alice /coords"),
                "deletes your locations in &fWORLD", "Locations deleted.", "[&7world_nether&8] &cportal");
        has(s.run("Alice /coords clear world", "Alice /coords clear world", "Alice /coords clear"),
                "deletes your locations", "no saved locations in &fWORLD", "Usage: &f/coords clear");
        // The third clear only asks again, and the fourth finds nothing left.
        has(s.run("Alice /coords clear *", "Alice /coords clear *", "Alice /coords clear *", "Alice /coords clear *"),
                "Locations deleted.", "There is nothing to delete.");
        // Clearing global locations also needs permission. Afterwards Bob, who has nothing
        // private, sees an empty list.
        has(s.run("Bob /coords clearglobal *", "Alice /coords clearglobal *", "Alice /coords clearglobal *", "Bob /coords"),
                "You do not have permission", "deletes the global locations in &f*", "Locations deleted.", "You have no saved locations yet.");
    }

    @Test
    void setDescriptionShowsInHoverAndPrint() {
        StandIn s = withLocations();
        // Colour codes in a description are kept as typed.
        has(s.run("Alice /coords setdescription home My &chouse", "Alice /coords home"),
                "Set the description of &6home", "My &chouse]", "\" My &chouse&7 \"");
        has(s.run("Alice /coords setglobaldescription spawn Meet here", "Bob /coords spawn"),
                "Set the description of &dspawn", "[Bob] &dspawn", "\" Meet here");
        has(s.run("Alice /coords setdescription nope x", "Alice /coords setdescription home", "Bob /coords setglobaldescription spawn x"),
                "No location named &6nope", "Usage: &f/coords setdescription &6name &2text", "You do not have permission");
    }

    @Test
    void updateMovesLocations() {
        StandIn s = withLocations();
        // Without coordinates update uses the player's position, 7 70 7. Moving farm into the
        // nether changes its colour to &c.
        has(s.run("move Alice 7 70 7", "Alice /coords update home", "Alice /coords update farm 1 2 3 world_nether", "Alice /coords list world_nether"),
                "Updated the position of &6home [click: run_command /coords l:home] [hover: &7[&f7&7, 70, &f7&7]]",
                "Updated the position of &cfarm", "&cfarm [click: run_command /coords l:farm] [hover: &7[&c1&7, 2, &c3&7]]");
        has(s.run("Alice /coords updateglobal spawn 9 9 9", "Bob /coords spawn"), "Updated the position of &dspawn", "[Bob] &dspawn", "9 9 9");
        has(s.run("Alice /coords update nope", "Alice /coords update home 1 x 3", "Alice /coords update home 1 2 3 nowhere",
                        "Alice /coords update home 1 2", "Bob /coords updateglobal spawn"),
                "No location named &6nope", "(whole numbers)", "World &fnowhere&c does not exist", "Usage: &f/coords update", "You do not have permission");
    }
}
