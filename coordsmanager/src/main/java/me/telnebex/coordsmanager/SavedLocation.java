/*
 * Holds one named block position in a named world, with a local or global scope, a pinned flag and
 * an optional description, and turns it into chat text. toString gives a plain name coloured by
 * the world's environment, while toTextComponent builds a clickable entry whose click runs the
 * coords or GPS command with an "l:" or "g:" prefix and whose hover shows coordinates and/or the
 * description, depending on config. The world is looked up by its stored name on every render or
 * conversion, so a location in a world that is not loaded renders uncoloured. Instances sort by
 * name through compareTo.
 */
package me.telnebex.coordsmanager;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SavedLocation implements Comparable<SavedLocation> {
    private int x;
    private int y;
    private int z;
    /**
     * Set to LOCAL by the five-argument constructor unless the six-argument one overrides it.
     */
    private LocationType type;
    private String name;
    private String world;
    private boolean pinned;
    /**
     * Starts out null because neither constructor sets it; hasDescription treats null and "" alike
     * as no description.
     */
    private String description;

    /**
     * Leaves the description null, the pin off and the scope LOCAL.
     */
    public SavedLocation(String name, String world, int x, int y, int z) {
        this.name = name;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pinned = false;
        this.type = LocationType.LOCAL;
    }

    public SavedLocation(String name, String world, int x, int y, int z, LocationType type) {
        this(name, world, x, y, z);
        this.type = type;
    }

    public LocationType getType() {
        return type;
    }

    public void setType(LocationType type) {
        this.type = type;
    }

    public String getDescription() {
        // Turns '&' colour codes into real ones and the two-character sequence backslash-n into a
        // newline, so "&aTop\nFloor" becomes green "Top", a line break, then "Floor".
        // toTextComponent calls this only after hasDescription.
        return ChatColor.translateAlternateColorCodes('&', description).replace("\\n","\n");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasDescription() {
        return description != null && description.length() > 0;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorld() {
        return world;
    }

    public void setWorld(String world) {
        this.world = world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        // The world is resolved by name each time, so loading or unloading a world changes the
        // colour of later renders.
        World world = Utilities.getExistingWorld(getWorld());
        ChatColor chatColor = ChatColor.RESET;
        // A world that is not loaded keeps RESET.
        if (world == null)
            return chatColor + getName().replace('_', ' ');
        // Any environment other than the three checked keeps RESET, and underscores show as
        // spaces, so "iron_farm" in the nether prints red "iron farm".
        if (world.getEnvironment().equals(World.Environment.NORMAL))
            chatColor = ChatColor.GOLD;
        if (world.getEnvironment().equals(World.Environment.NETHER))
            chatColor = ChatColor.RED;
        if (world.getEnvironment().equals(World.Environment.THE_END))
            chatColor = ChatColor.AQUA;
        return chatColor + getName().replace('_', ' ');
    }

    public TextComponent toTextComponent(boolean global) {
        TextComponent tc = new TextComponent("");
        // Only the shown text swaps underscores for spaces; the click command keeps the raw name
        // so the command can find the entry again.
        tc.setText(this.getName().replace('_',' '));
        World actualWorld = Utilities.getExistingWorld(this.world);
        // With no loaded world, the entry is plain text with no click, hover or colour.
        if (actualWorld == null)
            return tc;
        boolean noCoordsMode = Configuration.getInstance().isTrue("coordsmanager-no-coords-mode");
        // Example: a global entry "iron_farm" with no-coords mode off runs "/" + the coords
        // command + " g:iron_farm" when clicked.
        if (global)
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + (noCoordsMode ? me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND : Coords.COORDS_COMMAND) + " g:" + this.getName()));
        else
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + (noCoordsMode ? me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND : Coords.COORDS_COMMAND) + " l:" + this.getName()));
        String hoverString = "";
        // Coordinates appear only when enabled and no-coords mode is off; X and Z take the
        // environment colour (&c nether, &b end, &f otherwise) while Y stays gray.
        if (Configuration.getInstance().isTrue("coords-show-hover-coordinates") && !noCoordsMode) {
            if (actualWorld.getEnvironment().equals(World.Environment.NETHER)) {
                hoverString = "&7[&c" + this.getX() + "&7, " + this.getY() + ", &c" + this.getZ() + "&7]";
            } else if (actualWorld.getEnvironment().equals(World.Environment.THE_END)) {
                hoverString = "&7[&b" + this.getX() + "&7, " + this.getY() + ", &b" + this.getZ() + "&7]";
            } else {
                hoverString = "&7[&f" + this.getX() + "&7, " + this.getY() + ", &f" + this.getZ() + "&7]";
            }
        }
        if (noCoordsMode) {
            hoverString += Utilities.lang("enable-gps");
        }
        if (hasDescription()) {
            // The newline is added only when coordinates or the GPS text already come first, so a
            // description-only hover has no blank line at the top.
            hoverString += (hoverString.isEmpty() ? "" : "\n") + ChatColor.GRAY + getDescription();
        }

        tc.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,  ChatColor.translateAlternateColorCodes('&', hoverString)));
        if (actualWorld.getEnvironment().equals(World.Environment.NETHER)) {
            tc.setColor(ChatColor.RED);
        } else {
            if (actualWorld.getEnvironment().equals(World.Environment.THE_END)) {
                tc.setColor(ChatColor.AQUA);
            } else {
                tc.setColor(ChatColor.GOLD);
            }
        }
        if (global) {
            tc.setColor(ChatColor.LIGHT_PURPLE);
        }
        if (isPinned()) {
            tc.setBold(true);
        }
        return tc;
    }

    @Override
    public int compareTo(SavedLocation o) {
        // Plain String order is case-sensitive, so "Zeta" sorts before "alpha".
        return getName().compareTo(o.getName());
    }

    public int getDistanceFrom(Player p) {
        // Straight-line distance between block positions, truncated to an int; offsets of 3, 0 and
        // 4 give 5. The world is not compared.
        return (int) Math.sqrt(Math.pow(p.getLocation().getBlockX() - getX(),2) + Math.pow(p.getLocation().getBlockY() - getY(),2) + Math.pow(p.getLocation().getBlockZ() - getZ(),2));
    }

    public Location getLocation(){
        return new Location(Utilities.getExistingWorld(getWorld()), getX(), getY(), getZ());
    }

    public void setLocation(Location loc) {
        // Block coordinates round down, so x = -0.5 is stored as -1.
        setWorld(loc.getWorld().getName());
        this.x = loc.getBlockX();
        this.y = loc.getBlockY();
        this.z = loc.getBlockZ();
    }

    public enum LocationType {
        LOCAL,
        GLOBAL
    }
}
