// Stand-in (stubs/): the v1_8_R3 server class; its package names the version.
package org.bukkit.craftbukkit.v1_8_R3;

public class CraftServer extends standin.StandInServer {
}
