// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    /**
     * This can be set again here, while Bukkit throws once a server is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }

    public static int getCurrentTick() { return server.getCurrentTick(); }

}
