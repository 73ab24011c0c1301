package com.prisatix;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's bStats metrics; bStats does the work and is shaded into the jar under com.prisatix.bstats.
 */
public class Metrics extends org.bstats.bukkit.Metrics {
    /**
     * Constructing it starts bStats, which writes plugins/bStats/config.yml.
     */
    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
