// Stand-in (stubs/): a Bukkit world, the members the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();
    Environment getEnvironment();
    Block getBlockAt(int x, int y, int z);
    <T extends Entity> T spawn(Location location, Class<T> clazz);

    enum Environment { NORMAL, NETHER, THE_END }
}
