// Stand-in (stubs/): a human entity that can open an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends Entity {
    String getName();
    void openInventory(Inventory inventory);
}
