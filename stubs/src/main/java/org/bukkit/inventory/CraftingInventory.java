// Stand-in for the Paper API.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();
    void setResult(ItemStack newResult);
    Recipe getRecipe();
}
