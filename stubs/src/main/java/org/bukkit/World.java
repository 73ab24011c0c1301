// Stand-in for the Paper API.
package org.bukkit;

public interface World {
    String getName();
    Environment getEnvironment();
    Chunk getChunkAt(Location location);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void playSound(Location location, Sound sound, float volume, float pitch);
    enum Environment { NORMAL, NETHER, THE_END }
}
