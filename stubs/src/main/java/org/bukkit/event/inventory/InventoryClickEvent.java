// Stand-in (stubs/): fired when a player clicks a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private boolean cancel;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot) {
        this.who = who;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    /** The top inventory for slots inside it, else null (the player's own is not modelled). */
    public Inventory getClickedInventory() { return rawSlot < inventory.getSize() ? inventory : null; }
    public ItemStack getCurrentItem() { return rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null; }
    public int getRawSlot() { return rawSlot; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
