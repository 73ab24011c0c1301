// Stand-in for the Paper server: an item's meta and its persistent data container in one object.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInMeta implements CompassMeta, PersistentDataContainer {
    private Component displayName;
    private List<Component> lore;
    private Integer customModelData;
    private Location lodestone;
    private boolean lodestoneTracked;
    private Map<Enchantment, Integer> enchantments = new HashMap<>();
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private Map<NamespacedKey, Object> data = new HashMap<>();

    @Override
    public Component displayName() { return displayName; }

    @Override
    public void displayName(Component displayName) { this.displayName = displayName; }

    @Override
    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public int getCustomModelData() { return customModelData; }

    @Override
    public void setCustomModelData(Integer data) { customModelData = data; }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored and any level is stored; Paper refuses a level outside
        // the enchantment's range unless the flag is set.
        return !Integer.valueOf(level).equals(enchantments.put(enchantment, level));
    }

    @Override
    public void addItemFlags(ItemFlag... flags) { itemFlags.addAll(List.of(flags)); }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return this; }

    @Override
    public Location getLodestone() { return lodestone == null ? null : lodestone.clone(); }

    @Override
    public void setLodestone(Location lodestone) { this.lodestone = lodestone == null ? null : lodestone.clone(); }

    @Override
    public void setLodestoneTracked(boolean tracked) { lodestoneTracked = tracked; }

    /**
     * The value is stored as given, with no conversion to the primitive type as in Paper, so has
     * and get compare only the complex type.
     */
    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return has(key, type) ? type.getComplexType().cast(data.get(key)) : null;
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(data.get(key));
    }

    @Override
    public boolean has(NamespacedKey key) { return data.containsKey(key); }

    @Override
    public StandInMeta clone() {
        try {
            StandInMeta copy = (StandInMeta) super.clone();
            copy.enchantments = new HashMap<>(enchantments);
            copy.itemFlags = EnumSet.copyOf(itemFlags);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
