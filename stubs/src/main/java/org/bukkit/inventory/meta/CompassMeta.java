// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public interface CompassMeta extends ItemMeta {
    Location getLodestone();
    void setLodestone(Location lodestone);
    void setLodestoneTracked(boolean tracked);

    @Override
    CompassMeta clone();
}
