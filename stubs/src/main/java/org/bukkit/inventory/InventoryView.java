// Stand-in for the Paper API.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract HumanEntity getPlayer();
}
