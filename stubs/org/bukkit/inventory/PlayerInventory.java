// Stand-in for Bukkit's PlayerInventory: 36 slots, null when empty, and four armour slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.ListIterator;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ListIterator<ItemStack> iterator() {
        return Arrays.asList(slots).listIterator();
    }

    /** The armour in Bukkit's order: boots, leggings, chestplate, helmet. */
    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }

    public ItemStack getBoots() {
        return armor[0];
    }

    public ItemStack getLeggings() {
        return armor[1];
    }

    public ItemStack getChestplate() {
        return armor[2];
    }

    public ItemStack getHelmet() {
        return armor[3];
    }
}
