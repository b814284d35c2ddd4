// Stand-in (stubs/): the v1_13_R2 server class; its package names the version.
package org.bukkit.craftbukkit.v1_13_R2;

public class CraftServer extends standin.StandInServer {
}
