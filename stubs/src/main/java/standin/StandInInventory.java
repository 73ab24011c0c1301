// Stand-in for the Paper server: one inventory class for a player's hand, a crafting grid's result and an anvil.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;

public class StandInInventory implements PlayerInventory, CraftingInventory, AnvilInventory {
    private final InventoryType type;
    private final Recipe recipe;
    private ItemStack first, result;

    public StandInInventory(InventoryType type, ItemStack first, ItemStack result, Recipe recipe) {
        this.type = type;
        this.first = first;
        this.result = result;
        this.recipe = recipe;
    }

    @Override
    public InventoryType getType() { return type; }

    /**
     * Gives null when the hand is empty; Paper gives an air stack there, never null.
     */
    @Override
    public ItemStack getItemInMainHand() { return first; }

    @Override
    public void setItemInMainHand(ItemStack item) { first = item; }

    @Override
    public ItemStack getFirstItem() { return first; }

    @Override
    public ItemStack getResult() { return result; }

    @Override
    public void setResult(ItemStack newResult) { result = newResult; }

    @Override
    public Recipe getRecipe() { return recipe; }
}
