// Stand-in for the Paper server: a block of some material at a location.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public record StandInBlock(Location location, Material type) implements Block {
    @Override
    public Material getType() { return type; }

    @Override
    public Location getLocation() { return location.clone(); }
}
