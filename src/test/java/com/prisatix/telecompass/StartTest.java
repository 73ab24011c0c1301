/*
 * Checks what a start of the plugin leaves behind: config.yml with its defaults, the bStats
 * config, the recipe's material with its fallback, and the update check answered by PluginTest's
 * loopback server. A test that starts twice stops the first server, and each start gets a fresh
 * folder, server1 then server2.
 */
package com.prisatix.telecompass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class StartTest extends PluginTest {
    private ItemStack craftWith(Material material) {
        return craft(server.join("Alex", new Location(world, 0, 64, 0), "telecompass.craft"), material);
    }

    @Test
    void startWritesTheConfigAndRegistersTheRecipeAndTheListeners() throws Exception {
        start(null);
        // The defaults are a 5-second cooldown, the echo shard and no XP cost either way.
        assertEquals(Map.of("cooldown", 5, "material", "minecraft:echo_shard", "xp_cost", 0, "xp_cost_cross_dimension", 0),
                new Yaml().load(Files.readString(new File(plugin.getDataFolder(), "config.yml").toPath())));
        // The folder is server1 because this is the test's first start.
        assertTrue(new File(folder, "server1/plugins/bStats/config.yml").exists());
        assertNotNull(server.join("Alex", new Location(world, 0, 64, 0), "telecompass.view").resourcePack);
        server.stop();

        // A plain diamond without the minecraft prefix is accepted, and the echo shard then no
        // longer crafts.
        start("material: diamond\n");
        assertNotNull(craftWith(Material.DIAMOND));
        assertNull(craftWith(Material.ECHO_SHARD));
    }

    @Test
    void unknownMaterialFallsBackToTheEchoShard() throws Exception {
        start("material: minecraft:no_such_thing\n");
        assertTrue(server.log.contains("WARNING [Telecompass] Cannot find the material 'minecraft:no_such_thing'! Defaulting to 'minecraft:echo_shard'"));
        assertNotNull(craftWith(Material.ECHO_SHARD));
    }

    @Test
    void updateCheckTellsOfANewerVersionOnly() throws Exception {
        // newestVersion is static and shared by every test, so the last line puts it back.
        newestVersion = "2.0.0";
        start(null);
        server.stop();
        String current = plugin.getDescription().getVersion();
        // The https request reaches the loopback server with its path and query unchanged.
        assertEquals("/legacy/update.php?resource=116228", lastRequest);
        assertTrue(server.log.contains("INFO [Telecompass] A new version of this plugin is available! Current: " + current + ", new: 2.0.0!"));

        // An equal version logs no notice, so only a newer version is announced.
        newestVersion = current;
        start(null);
        server.stop();
        assertFalse(server.log.stream().anyMatch(line -> line.contains("A new version")));

        // With null the loopback server answers 404, which the URL stream raises as an
        // IOException, logged once.
        newestVersion = null;
        start(null);
        server.stop();
        assertEquals(1, server.log.stream().filter(line -> line.startsWith("INFO [Telecompass] Unable to check for updates: ")).count());
        newestVersion = "1.0.0";
    }
}
