package me.telnebex.coordsmanager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Example nine-slot inventory that keeps its items in place and reports the clicked slot.
 */
@SuppressWarnings("deprecation")
public class GUI implements Listener, InventoryHolder {

    private final Inventory inv;

    public GUI() {
        // Create a new inventory, with this class as its holder
        inv = Bukkit.createInventory(this, 9, "Example");

        // Put the items into the inventory
        initializeItems();
    }

    // You can call this whenever you want to put the items in
    public void initializeItems() {
        inv.addItem(createGuiItem(Material.DIAMOND_SWORD, "Example Sword", "§aFirst line of the lore", "§bSecond line of the lore"));
        inv.addItem(createGuiItem(Material.IRON_HELMET, "§bExample Helmet", "§aFirst line of the lore", "§bSecond line of the lore"));
    }

    // Nice little method to create a gui item with a custom name, and description
    protected ItemStack createGuiItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();

        // Set the name of the item
        meta.setDisplayName(name);

        // Set the lore of the item
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);

        return item;
    }

    // You can open the inventory with this
    public void openInventory(final HumanEntity ent) {
        ent.openInventory(inv);
    }

    // Check for clicks on items
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (e.getInventory().getHolder() == null) {
            return;
        }
        // Only views whose top inventory is held by a GUI are handled, including clicks in the
        // player's own inventory below it; other inventories are left alone.
        if (!(e.getInventory().getHolder() instanceof GUI)) {
            return;
        }
        // Cancelled before the item checks, so clicks on empty slots cannot place items either.
        e.setCancelled(true); // Keep items from being taken out

        ItemStack clickedItem = e.getCurrentItem();

        // verify current item is not null or air
        if (clickedItem == null || clickedItem.getType().isAir()) {
            return;
        }

        // The cast assumes the clicker is a player.
        Player p = (Player) e.getWhoClicked();

        // Raw slots count across both views, so 0 to 8 are this inventory and higher numbers are
        // the player's own.
        p.sendMessage("You clicked at slot " + e.getRawSlot());
    }

    @EventHandler
    public void onInventoryDrag(final InventoryDragEvent e) {
        // The whole drag is cancelled, since one drag can spread items over several slots.
        if (e.getInventory().getHolder() instanceof GUI) {
            e.setCancelled(true);
        }
    }

    /**
     * Returning this inventory is what lets the holder check in the click handlers find this GUI.
     */
    public Inventory getInventory() {
        return this.inv;
    }
}
