// Stand-in for the Paper API.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, WORKBENCH, ANVIL
}
