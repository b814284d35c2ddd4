/*
 * Shows a small invisible armor stand, optionally named, to one player, using the 1.17 network
 * packet classes. The constructor spawns a real stand through Bukkit, registers this object under
 * the owner's UUID in TempPlayersData, then calls show(). show() first runs destroy(), which
 * removes the stand from the world and sends a destroy packet, then sends spawn and metadata
 * packets built from the stand's server handle over the owner's connection. The owner is looked up
 * with Bukkit.getPlayer on each call, so that player must be online.
 */
package me.telnebex.coordsmanager.versions.hologram;

import java.util.UUID;

import me.telnebex.coordsmanager.data.TempPlayersData;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class Hologram_1_17_R1 implements IHologram {
    private final ArmorStand hologram;
    private final UUID playerUUID;
    private final Location loc;
    private final String name;

    public Hologram_1_17_R1(Player player, Location pos, String name) {
        this.playerUUID = player.getUniqueId();
        this.loc = pos;
        this.name = name;
        // Spawned through Bukkit in the player's world, not pos's, so it is a real world entity;
        // show() takes it out of the world again and sends it to this player only.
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
        this.destroy();
        // The connection is read from the player handle's field b; the casts to CraftPlayer and
        // CraftEntity reach the server objects that the packet constructors take.
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().b;
        con.sendPacket(new PacketPlayOutSpawnEntity(((CraftEntity)hologram).getHandle(), 78));
        // The metadata packet carries the invisible, marker, small and name settings applied in
        // the constructor to the owner's client.
        con.sendPacket(new PacketPlayOutEntityMetadata(this.hologram.getEntityId(), ((CraftEntity)this.hologram).getHandle().getDataWatcher(), true));
    }

    /**
     * Removes the stand from the world and from this player's client.
     */
    public void destroy(){
        hologram.remove();
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().b;
        PacketPlayOutEntityDestroy deadArmorstand = new PacketPlayOutEntityDestroy(hologram.getEntityId());
        con.sendPacket(deadArmorstand);
    }

}
