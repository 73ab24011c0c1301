// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    Component displayName();
    void displayName(Component displayName);
    List<Component> lore();
    void lore(List<? extends Component> lore);
    int getCustomModelData();
    void setCustomModelData(Integer data);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    void addItemFlags(ItemFlag... itemFlags);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
