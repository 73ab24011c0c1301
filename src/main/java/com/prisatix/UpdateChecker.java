package com.prisatix;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the resource page for the newest version of the plugin, off the main thread.
 */
public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    // The answer is the newest version as plain text; on a failure only a line is logged.
    public void getVersion(Consumer<String> consumer) {
        // The request blocks, so it runs on an async task, and the consumer is called on that
        // thread rather than the main one.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream stream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream()) {
                // The reply is trimmed so that a trailing newline does not spoil a comparison of
                // versions.
                consumer.accept(new String(stream.readAllBytes(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                // A 404 reply also ends up here, because opening the stream throws.
                plugin.getLogger().info("Unable to check for updates: " + e);
            }
        });
    }
}
