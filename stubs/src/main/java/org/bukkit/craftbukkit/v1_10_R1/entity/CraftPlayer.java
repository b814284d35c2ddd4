// Stand-in (stubs/): a v1_10_R1 player, whose handle holds its connection.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.Location;

import standin.StandInServer;
import standin.nms.NmsPlayer;

public class CraftPlayer extends standin.StandInPlayer {
    private final NmsPlayer<PlayerConnection> handle = new NmsPlayer<>(new PlayerConnection(this));

    public CraftPlayer(StandInServer server, String name, UUID uuid, Location location) { super(server, name, uuid, location); }

    /**
     * Gives an NmsPlayer, where CraftBukkit returns its EntityPlayer.
     */
    public NmsPlayer<PlayerConnection> getHandle() { return handle; }
}
