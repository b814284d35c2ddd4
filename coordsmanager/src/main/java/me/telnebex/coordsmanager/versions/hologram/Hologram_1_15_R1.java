/*
 * Shows one player a hologram made from an armor stand that is never added to the server world.
 * The constructor sets up the stand, registers this object in TempPlayersData under the player's
 * UUID, and then calls show. show and destroy look the player up through Bukkit on each call. They
 * send spawn, metadata or destroy packets over that connection, and every packet names the stand
 * by its entity id. The player must be online whenever show or destroy runs, because the lookup
 * result is cast and dereferenced without a check.
 */
package me.telnebex.coordsmanager.versions.hologram;

import com.google.gson.JsonPrimitive;

import java.util.UUID;

import me.telnebex.coordsmanager.data.TempPlayersData;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_15_R1.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_15_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * This class is used to show holograms that are only visible to certain players
 */
@SuppressWarnings("unused")
public class Hologram_1_15_R1 implements IHologram {
    private final EntityArmorStand hologram;
    /**
     * Only the UUID is kept, so each packet send resolves the current Player object again.
     */
    private final UUID playerUUID;
    private final Location loc;
    private final String name;
    
    public Hologram_1_15_R1(Player player, Location pos, String name) {
        this.playerUUID = player.getUniqueId();
        this.loc = pos;
        this.name = name;
        EntityArmorStand result = new EntityArmorStand(((CraftWorld) pos.getWorld()).getHandle(), pos.getX(), pos.getY(), pos.getZ());
        result.setInvisible(true);
        result.setMarker(true);
        result.setNoGravity(true);
        result.setSmall(true);
        result.setBasePlate(true);
        // With a null or empty name no custom name is set, and the stand stays an invisible anchor
        // with no label.
        if (name != null && !name.isEmpty()) {
            // The name is first turned into a JSON string literal, and that text is what
            // ChatSerializer.a receives: Home becomes "Home", and a"b becomes "a\"b".
            result.setCustomName(IChatBaseComponent.ChatSerializer.a(new JsonPrimitive(name).toString()));
            result.setCustomNameVisible(true);
        }
        hologram = result;
        TempPlayersData.getInstance().getHologramHashMap().put(player.getUniqueId(), this);
        show();
    }
    
    
    @Override
    public Location getLoc() {
        return loc;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public void show() {
        // Removing the client copy first means show can be called again and again without stacking
        // a second entity under the same id.
        destroy();
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().playerConnection;
        con.sendPacket(new PacketPlayOutSpawnEntity(hologram, 78));
        // The flags and name live in the data watcher, so they reach the client through this
        // packet; true sends every watched value, not only changed ones.
        con.sendPacket(new PacketPlayOutEntityMetadata(hologram.getId(), hologram.getDataWatcher(), true));
    }
    
    @Override
    public void destroy() {
        PlayerConnection con = ((CraftPlayer) Bukkit.getPlayer(playerUUID)).getHandle().playerConnection;
        PacketPlayOutEntityDestroy deadArmorstand = new PacketPlayOutEntityDestroy(hologram.getId());
        con.sendPacket(deadArmorstand);
    }
    
}
