// Stand-in (stubs/): the v1_16_R2 armor stand entity.
package net.minecraft.server.v1_16_R2;

import standin.nms.NmsEntity;
import standin.nms.NmsWorld;

public class EntityArmorStand extends NmsEntity {
    public EntityArmorStand(NmsWorld world, double x, double y, double z) { super(world.getWorld(), x, y, z); }

    /**
     * Unlike the game, which stores the component itself, this keeps only the component's
     * flattened text.
     */
    public void setCustomName(IChatBaseComponent name) { setCustomName(name.getText()); }
}
