// Stand-in for the Paper API.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    boolean addRecipe(Recipe recipe);
    List<World> getWorlds();
    int getCurrentTick();
    Logger getLogger();
    File getPluginsFolder();
}
