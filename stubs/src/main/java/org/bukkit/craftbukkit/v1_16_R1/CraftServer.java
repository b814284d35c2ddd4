// Stand-in (stubs/): the v1_16_R1 server class; its package names the version.
package org.bukkit.craftbukkit.v1_16_R1;

public class CraftServer extends standin.StandInServer {
}
