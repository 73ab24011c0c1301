package com.prisatix.telecompass;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@Deprecated
public final class Telecompass_v0 extends JavaPlugin implements Listener {
    public Logger logger = this.getLogger();
    public final int SECONDS_TO_TICKS = 20;

    public NamespacedKey telecompassKey = new NamespacedKey(this, "telecompass");

    @Override
    public void onEnable() {
        logger.info("onEnable");

        // Copies the default configuration values and saves the default config file
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();

        // Gets all the recipes
        ConfigurationSection recipes = this.getConfig().getConfigurationSection("recipes");

        if (recipes != null) {
            for (String key : recipes.getKeys(false)) {
                ConfigurationSection recipe = recipes.getConfigurationSection(key);

                // Every child key of "recipes" is assumed to be a section; a scalar entry there
                // makes recipe null and this line throws, aborting the rest of onEnable including
                // listener registration.
                String name = recipe.getString("name");
                String material = recipe.getString("material");
                String color = recipe.getString("color");

                int x = recipe.getInt("position.x");
                int y = recipe.getInt("position.y");
                int z = recipe.getInt("position.z");

                AddTelecompassRecipe(key, name, material, color, x, y, z);

                logger.info("[" + key + "]\t" + name + "\t" + material + "\t(" + x + " " + y + " " + z + ")");
            }
        }

        // Registering event to handler
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    private Recipe AddTelecompassRecipe(String recipeKey, String name, String material, String colour, int x, int y, int z) {
        // Telecompass: a lodestone compass pointing to the desired location
        ItemStack telecompass = new ItemStack(Material.COMPASS);
        ItemMeta meta = telecompass.getItemMeta();

        // Gets the colour by name
        NamedTextColor colour_namedTextColor = NamedTextColor.NAMES.value(colour);
        meta.displayName(Component.text("Telecompass", colour_namedTextColor));

        // Add an overall lore info
        ArrayList<Component> lore = new ArrayList<>();
        lore.add(Component.text("Use to teleport to ", NamedTextColor.GRAY));
        lore.add(Component.text(name, colour_namedTextColor));
        meta.lore(lore);

        // Lucky enchantment, to make the item glow
        meta.addEnchant(Enchantment.LUCK, 1, false);
        // Hides the "Luck I" text.
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // Persistent data to mark the item as a telecompass
        meta.getPersistentDataContainer().set(telecompassKey, PersistentDataType.BOOLEAN, true);

        telecompass.setItemMeta(meta);

        // Sets the lodestone field so the compass points to the target location
        CompassMeta compassMeta = (CompassMeta) telecompass.getItemMeta();
        // The target world is the server's main world when the plugin is enabled; the
        // position comes straight from the config with whole-block coordinates.
        compassMeta.setLodestone(new Location(getServer().getWorlds().get(0), x, y, z));
        // Untracked means the compass keeps pointing at the stored position even though no
        // lodestone block exists there.
        compassMeta.setLodestoneTracked(false);
        telecompass.setItemMeta(compassMeta);

        // Material searching
        Material material_obj = Material.matchMaterial(material);
        // An unknown ingredient name skips only this recipe; the item built above is discarded and
        // the next config entry is still processed.
        if(material_obj == null){
            logger.log(Level.INFO, "No material '" + material + "' found for '" + name + "' recipe!");
            return null;
        }

        // Recipe
        NamespacedKey customItemRecipeKey = new NamespacedKey(this, "telecompass_" + recipeKey);
        ShapedRecipe shapedRecipe_customRecipe = new ShapedRecipe(customItemRecipeKey, telecompass);
        shapedRecipe_customRecipe.shape(" M ", "ECE", " S ");

        shapedRecipe_customRecipe.setIngredient('M', material_obj);
        shapedRecipe_customRecipe.setIngredient('E', Material.ENDER_PEARL);
        shapedRecipe_customRecipe.setIngredient('S', Material.ECHO_SHARD);
        shapedRecipe_customRecipe.setIngredient('C', Material.COMPASS);

        Bukkit.addRecipe(shapedRecipe_customRecipe);

        return shapedRecipe_customRecipe;
    }

    @Override
    public void onDisable() {
        logger.info("onDisable");
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right clicks (in the air or on a block)
        if (!event.getAction().isRightClick()) {
            return;
        }
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // We only care about the player with the compass in the main hand
        var player = event.getPlayer();
        var item_inMainHand = player.getInventory().getItemInMainHand();
        if (item_inMainHand.getType() != Material.COMPASS)
            return;

        // Checks if it is one of our special tokens
        var meta = item_inMainHand.getItemMeta();
        if (meta == null) {
            return;
        }

        // The boolean marker is what separates a telecompass from an ordinary lodestone compass;
        // only its presence is checked, not its value.
        if (!meta.getPersistentDataContainer().has(telecompassKey, PersistentDataType.BOOLEAN)) {
            return;
        }

        // If the player interacts with a lodestone, we don't want to
        // transform their current compass into a telecompass
        if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.LODESTONE) {
            event.setCancelled(true);
            player.sendMessage("You cannot link a lodestone to this custom compass.");
            return;
        }

        if (!canUseTelecompass(player)) {
            return;
        }

        // Checks if the compass is pointing to a location
        var compassMeta = (CompassMeta) meta;

        // The lodestone is set when the recipe result is built, so a crafted telecompass normally
        // always has one; null here means the item was marked but never given a target.
        var lodestoneLocation = compassMeta.getLodestone();
        if(lodestoneLocation == null)
            return;

        logger.info("[onPlayerInteract] lodestone location found: " + lodestoneLocation);

        Location playerLocation = player.getLocation();
        // Cloned so the yaw and pitch changes below leave the stored compass meta untouched.
        Location teleportLocation = lodestoneLocation.clone();

        // Keeps the same direction
        teleportLocation.setYaw(playerLocation.getYaw());
        teleportLocation.setPitch(playerLocation.getPitch());

        int particlesCount = 500;
        // Floating-point steps of 1/500 may stop one short of exactly 1.0, so the trail holds
        // about 500 or 501 particles and need not reach the end point precisely.
        for(double i = 0.0; i <= 1.0; i += (1.0 / particlesCount)){
            Location particleLocation = lerp(playerLocation, teleportLocation, i);
            double speed = 0.1;
            player.getWorld().spawnParticle(
                    Particle.REVERSE_PORTAL, particleLocation,
                    1, 0, 0.5, 0, speed);
        }

        // Particles at start and end locations!
        {
            // Spawned before teleporting while the player still stands at the start location, so
            // both bursts use their own fixed locations.
            player.getWorld().spawnParticle(
                    Particle.REVERSE_PORTAL, playerLocation,
                    200, 0, 0.5, 0, 0.5);
        }

        // Teleporting
        player.teleport(teleportLocation);

        logger.info("[onPlayerInteract] teleported");

        // Particles at arrival location!
        {
            player.getWorld().spawnParticle(
                    Particle.REVERSE_PORTAL, teleportLocation,
                    200, 0, 0.5, 0, 0.5);
        }
    }

    private Location lerp(Location a, Location b, double t){
        // Uses the world of a, so a target in another world yields trail points in the player's
        // world.
        return new Location(a.getWorld(),
                lerp(a.getX(), b.getX(), t),
                lerp(a.getY(), b.getY(), t),
                lerp(a.getZ(), b.getZ(), t));
    }

    private double lerp(double a, double b, double t){
        // t = 0 gives a and t = 1 gives b; for a = 10, b = 30, t = 0.25 the result is 15.
        return a * (1 - t) + b * t;
    }

    /**
     * Calls back once per tick with t = 1/max_ticks, 2/max_ticks, ... up to 1.0, then cancels; for
     * max_ticks = 4 that is 0.25, 0.5, 0.75, 1.0.
     */
    private void runTaskForTicks(long max_ticks, Function<Double, Void> callback){
        var runnable = new BukkitRunnable(){
            private int tick_count = 0;
            @Override
            public void run() {
                tick_count++;
                // Normalises tick count
                double t = (double) tick_count / max_ticks;

                callback.apply(t);

                // With max_ticks of zero or less the first run already meets this test and stops
                // after one call.
                if(tick_count >= max_ticks)
                    this.cancel();
            }
        };

        runnable.runTaskTimer(this, 0, 1);
    }

    public boolean canCraft(Player player) {
        return player.hasPermission("telecompass.craft");
    }

    public boolean canUseTelecompass(Player player) {
        return player.hasPermission("telecompass.use");
    }
}
