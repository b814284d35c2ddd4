/*
 * Records one death as a numbered block position, keeping its world by name, and renders it as a
 * chat line. The position comes either from raw values or from a Bukkit Location. getLocation
 * turns the stored name back into a world through Utilities. toTextComponent reads the no-coords
 * setting and adds a GPS click and hover only while the world still resolves. It then colours the
 * line by that world's environment.
 */
package me.telnebex.coordsmanager;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.World;

public class DeathLocation {

    private final int ID;
    private int x, y, z;
    private String world;

    public DeathLocation(int ID, String world, int x, int y, int z) {
        this.ID = ID;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getID() {
        return ID;
    }

    public DeathLocation(int ID, Location loc) {
        this.ID = ID;
        this.setLocation(loc);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public String getWorld() {
        return this.world;
    }

    public void setWorld(String world) {
        this.world = world;
    }

    public Location getLocation() {
        return new Location(Utilities.getExistingWorld(getWorld()), getX(), getY(), getZ());
    }

    /**
     * Sets the death location
     *
     * @param loc The death location
     */
    public void setLocation(Location loc) {
        this.setWorld(loc.getWorld().getName());
        // Block coordinates are floored, so an x of -0.5 is stored as -1 and any fraction is lost.
        this.x = loc.getBlockX();
        this.y = loc.getBlockY();
        this.z = loc.getBlockZ();
    }

    public TextComponent toTextComponent(World playersWorld, boolean withGPS) {
        boolean noCoordsMode = Configuration.getInstance().isTrue("coordsmanager-no-coords-mode");
        TextComponent tc = new TextComponent("");

        // Example: world "world" at 10, 64, -3 gives "world  [10, 64, -3]", with two spaces before
        // the bracket; in no-coords mode only "RIP" is shown.
        tc.setText((noCoordsMode ? "RIP" : this.world + "  [" + this.x + ", " + this.y + ", " + this.z + "]"));

        World actualWorld = Utilities.getExistingWorld(this.world);
        // If the world name no longer resolves, the text is returned plain, with no click, hover
        // or colour.
        if (actualWorld == null) return tc;

        if (withGPS) {
            // The click runs the GPS command with "d" and this death's ID, so ID 3 gives "/<gps
            // command> d 3".
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                    "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND + " d " + this.ID));

            // The hover offers the enable-gps text only when the viewer stands in the death world;
            // otherwise it shows that world's name in red. playersWorld must not be null here.
            tc.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,
                    (playersWorld.equals(actualWorld) ? Utilities.lang("enable-gps") : (ChatColor.RED + actualWorld.getName()))));
        }


        if (actualWorld.getEnvironment().equals(World.Environment.NETHER)) {
            tc.setColor(ChatColor.RED);
        } else if (actualWorld.getEnvironment().equals(World.Environment.THE_END)) {
            tc.setColor(ChatColor.AQUA);
        } else {
            tc.setColor(ChatColor.GOLD);
        }

        return tc;
    }
}
