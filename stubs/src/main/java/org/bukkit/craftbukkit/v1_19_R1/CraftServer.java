// Stand-in (stubs/): the v1_19_R1 server class, a version the plug-in does not support; its package names the version.
package org.bukkit.craftbukkit.v1_19_R1;

public class CraftServer extends standin.StandInServer {
}
