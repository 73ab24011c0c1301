// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    UUID getUniqueId();
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String name);
}
