// Stand-in (stubs/): the v1_9_R2 server class; its package names the version.
package org.bukkit.craftbukkit.v1_9_R2;

public class CraftServer extends standin.StandInServer {
}
