// Stand-in (stubs/): an armor stand spawned in a world through the API.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

import standin.nms.NmsEntity;

public class StandInArmorStand extends StandInEntity implements ArmorStand {
    public StandInArmorStand(Location location) { this(new NmsEntity(location)); }

    protected StandInArmorStand(NmsEntity handle) { super(handle, UUID.randomUUID()); }
}
