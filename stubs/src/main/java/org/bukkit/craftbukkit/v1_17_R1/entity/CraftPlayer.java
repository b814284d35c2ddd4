// Stand-in (stubs/): a v1_17_R1 player, whose handle holds its connection in field b.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.util.UUID;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Location;

import standin.StandInServer;

public class CraftPlayer extends standin.StandInPlayer {
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

    public CraftPlayer(StandInServer server, String name, UUID uuid, Location location) { super(server, name, uuid, location); }

    public EntityPlayer getHandle() { return handle; }
}
