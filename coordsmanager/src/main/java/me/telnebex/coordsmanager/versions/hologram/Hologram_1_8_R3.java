/*
 * Shows a small invisible armor stand, optionally named, to one player at a fixed location using
 * the v1_8_R3 server classes. The constructor creates the stand in pos's world without spawning it
 * there, registers this object under the owner's UUID in TempPlayersData, then calls show().
 * show() runs destroy() first so the owner's client forgets any earlier copy with the same entity
 * id, then sends spawn and metadata packets. Each method gets the owner's connection by UUID on
 * every call, so the owner must be online.
 */
package me.telnebex.coordsmanager.versions.hologram;

import java.util.UUID;

import me.telnebex.coordsmanager.data.TempPlayersData;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram_1_8_R3 implements IHologram {
    private final EntityArmorStand hologram;
    private final UUID playerUUID;
    private final Location loc;
    private final String name;

    public Hologram_1_8_R3(Player player, Location pos, String name) {
        this.playerUUID = player.getUniqueId();
        this.loc = pos;
        this.name = name;

        EntityArmorStand result = new EntityArmorStand(((CraftWorld)pos.getWorld()).getHandle(), pos.getX(), pos.getY(), pos.getZ());
        result.setInvisible(true);
        result.setGravity(false);
        result.setSmall(true);
        result.setBasePlate(true);
        if(name != null && !name.isEmpty()) {
            // Plain text name; when name is null or empty no name is set and none is shown.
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
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().playerConnection;
        con.sendPacket(new PacketPlayOutSpawnEntity(this.hologram, 78));
        con.sendPacket(new PacketPlayOutEntityMetadata(this.hologram.getId(), this.hologram.getDataWatcher(), true));
    }

    public void destroy(){
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().playerConnection;
        PacketPlayOutEntityDestroy deadArmorstand = new PacketPlayOutEntityDestroy(hologram.getId());
        con.sendPacket(deadArmorstand);
    }

}
