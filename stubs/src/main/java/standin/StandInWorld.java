// Stand-in for the Paper server: a world with its loaded chunks, and particles and sounds written to the log.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;

/**
 * Keeps a set of chunk keys filled only by loadChunk; getChunkAt reads that set and loads nothing,
 * unlike Paper, where getChunkAt loads the chunk.
 */
public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Environment environment;
    private final Set<Long> loadedChunks = new HashSet<>();

    StandInWorld(StandInServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
    }

    private static long chunkKey(Location location) {
        return ((long) Math.floor(location.getX()) >> 4) << 32 | ((long) Math.floor(location.getZ()) >> 4 & 0xFFFFFFFFL);
    }

    void loadChunk(Location location) { loadedChunks.add(chunkKey(location)); }

    @Override
    public String getName() { return name; }

    @Override
    public Environment getEnvironment() { return environment; }

    @Override
    public Chunk getChunkAt(Location location) {
        long key = chunkKey(location);
        return () -> loadedChunks.contains(key);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.getLogger().info(count + " " + particle + " particles at " + StandInServer.describe(location));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.getLogger().info("sound " + sound + " at " + StandInServer.describe(location));
    }
}
