// Stand-in for the Paper server: an entity with a place, a name and the permission nodes the host grants it.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;

public class StandInEntity implements Entity {
    public final List<String> messages = new ArrayList<>();
    protected final StandInServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions = new HashSet<>();
    private Location location;

    protected StandInEntity(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        teleport(location);
    }

    public void grant(String... nodes) { permissions.addAll(List.of(nodes)); }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    /**
     * Always returns true; Paper can refuse, for instance for a removed entity or one carrying
     * passengers.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        ((StandInWorld) location.getWorld()).loadChunk(location);
        server.getLogger().info(name + " is at " + StandInServer.describe(location));
        return true;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.getLogger().info("to " + name + ": " + message);
    }

    /**
     * Only nodes given through grant count; Paper also applies default permissions and operator
     * status.
     */
    @Override
    public boolean hasPermission(String node) { return permissions.contains(node); }

    public static class MobEntity extends StandInEntity implements Mob {
        public MobEntity(StandInServer server, String name, Location location) { super(server, name, location); }
    }

    public static class DragonEntity extends MobEntity implements EnderDragon {
        public DragonEntity(StandInServer server, Location location) { super(server, "Ender Dragon", location); }
    }
}
