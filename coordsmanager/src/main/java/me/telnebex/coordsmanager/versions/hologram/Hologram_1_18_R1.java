/*
 * Keeps a small invisible armor stand, optionally named, as a real world entity and limits who
 * sees it with Bukkit's per-player entity hiding instead of packets. The constructor spawns the
 * stand in the player's world, registers this object under the owner's UUID in TempPlayersData,
 * then calls show(). destroy() just removes the entity.
 */
package me.telnebex.coordsmanager.versions.hologram;

import java.util.UUID;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Hologram_1_18_R1 implements IHologram {
    /**
     * hideEntity needs the owning plugin instance, fetched once when the class loads.
     */
    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    private final ArmorStand hologram;
    private final UUID playerUUID;
    private final Location loc;
    private final String name;

    public Hologram_1_18_R1(Player player, Location pos, String name) {
        this.playerUUID = player.getUniqueId();
        this.loc = pos;
        this.name = name;
        ArmorStand result = player.getWorld().spawn(loc, ArmorStand.class);
        result.setInvisible(true);
        result.setMarker(true);
        result.setGravity(false);
        result.setSmall(true);
        result.setBasePlate(true);
        if(name != null && !name.isEmpty()) {
            result.setCustomName(name);
            result.setCustomNameVisible(true);
        }
        this.hologram = result;
        TempPlayersData.getInstance().getHologramHashMap().put(player.getUniqueId(), this);
        this.show();
    }

    public Location getLoc() {
        return loc;
    }

    public String getName() {
        return name;
    }

    public void show(){
        // Hides the stand from every player online at call time except the owner.
        for(Player player : Utilities.getOnlinePlayersArray()){
            if(!player.getUniqueId().equals(playerUUID)){
                player.hideEntity(plugin, hologram);
            }
        }
    }

    public void destroy(){
        hologram.remove();
    }

}
