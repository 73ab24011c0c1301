// Stand-in for the Paper API.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
    ItemStack getFirstItem();
    ItemStack getResult();
}
