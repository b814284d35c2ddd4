// Stand-in (stubs/): the server-side handle of a world.
package standin.nms;

import org.bukkit.World;

public class NmsWorld {
    private final World world;

    public NmsWorld(World world) { this.world = world; }

    public World getWorld() { return world; }
}
