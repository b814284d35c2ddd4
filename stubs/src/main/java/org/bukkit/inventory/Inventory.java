// Stand-in (stubs/): a fixed number of item slots with an owner.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public int getSize() { return contents.length; }
    public ItemStack getItem(int slot) { return contents[slot]; }

    /** Puts each item into the first empty slot; returns the ones that did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < contents.length && contents[slot] != null) slot++;
            if (slot == contents.length) left.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return left;
    }
}
