// Stand-in for the Paper server: a player, whose actions fire the events a server fires and then do the server's own part.
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer extends StandInEntity implements Player {
    private final StandInInventory inventory = new StandInInventory(InventoryType.PLAYER, null, null, null);
    private int level;
    public String resourcePack;

    StandInPlayer(StandInServer server, String name, Location location) { super(server, name, location); }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public int getLevel() { return level; }

    @Override
    public void setLevel(int level) { this.level = level; }

    @Override
    public void setResourcePack(String url, String hash) {
        resourcePack = url + " " + hash;
        server.getLogger().info("resource pack sent to " + getName() + ": " + resourcePack);
    }

    /** Right-clicks the block, or the air when it is null, with the main hand; a compass used on a lodestone is bound to it. */
    public PlayerInteractEvent rightClick(Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(this, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND);
        server.callEvent(event);
        ItemStack item = inventory.getItemInMainHand();
        if (!event.isCancelled() && block != null && block.getType() == Material.LODESTONE && item != null && item.getType() == Material.COMPASS) {
            CompassMeta meta = (CompassMeta) item.getItemMeta();
            meta.setLodestone(block.getLocation());
            meta.setLodestoneTracked(true);
            item.setItemMeta(meta);
        }
        return event;
    }

    public PlayerInteractEntityEvent rightClickEntity(Entity entity) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(this, entity, EquipmentSlot.HAND);
        server.callEvent(event);
        return event;
    }

    /** Lays the nine materials (row by row, null for empty) in a crafting grid; the result, if any, goes to the main hand. */
    public ItemStack craft(Material... grid) {
        ShapedRecipe recipe = server.matchRecipe(grid);
        StandInInventory table = new StandInInventory(InventoryType.WORKBENCH, null, recipe == null ? null : recipe.getResult(), recipe);
        server.callEvent(new PrepareItemCraftEvent(table, new InventoryView() {
            @Override
            public HumanEntity getPlayer() { return StandInPlayer.this; }
        }));
        if (table.getResult() != null)
            inventory.setItemInMainHand(table.getResult());
        return table.getResult();
    }

    /** Puts the item in the main hand into an anvil and types the name; the player takes what the anvil then offers. */
    public ItemStack renameInAnvil(String name) {
        ItemStack renamed = inventory.getItemInMainHand().clone();
        ItemMeta meta = renamed.getItemMeta();
        meta.displayName(Component.text(name));
        renamed.setItemMeta(meta);
        PrepareAnvilEvent event = new PrepareAnvilEvent(new StandInInventory(InventoryType.ANVIL, inventory.getItemInMainHand(), renamed, null), renamed);
        server.callEvent(event);
        // No experience levels are charged for the rename here, unlike on the server.
        inventory.setItemInMainHand(event.getResult());
        return event.getResult();
    }
}
