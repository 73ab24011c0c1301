package com.prisatix.telecompass;

import com.prisatix.Metrics;
import com.prisatix.UpdateChecker;
import com.prisatix.utils.PlayerCooldown;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public final class Telecompass extends JavaPlugin implements Listener {
    public Logger logger = getLogger();
    public static final int SECONDS_TO_TICKS = 20;

    // Custom resources and assets
    public NamespacedKey telecompassKey = new NamespacedKey(this, "telecompass");
    public static final int telecompassCMD = 1;
    public PlayerCooldown teleportCooldown;
    public static final int resourceID = 116228;
    public static final String telecompassResourcePack = "https://www.resources.example/extra/minecraft/resourcepacks/Telecompass.zip";
    public static final String telecompassResourcePackSHA1 = "5ba3859fc275191fad3b42cfff99b9d3737ca5f6";

    public static final String defaultTelecompassMaterialName = "minecraft:echo_shard"; // fallback in case  the configuration is invalid

    // -----------------------------------------------------------------------------------------------------------------
    // Plugin start/stop
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onEnable() {
        // This will create the default config.yml file in the plugin's config folder
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // Read the cooldown from the config file
        long cooldownTime = getConfig().getInt("cooldown", 5) * SECONDS_TO_TICKS; // Default to 5 seconds
        teleportCooldown = new PlayerCooldown(cooldownTime);

        // Add the recipe
        AddTelecompassRecipe();

        // Register events
        Bukkit.getPluginManager().registerEvents(this, this);

        // Metrics
        int pluginId = 21519;
        new Metrics(this, pluginId);


        // Initialize the update checker
        UpdateChecker updateChecker = new UpdateChecker(this, resourceID);
        updateChecker.getVersion(version -> {
            String currentVersion = this.getDescription().getVersion();
            if (!currentVersion.equals(version))
                getLogger().info("A new version of this plugin is available! Current: " + currentVersion + ", new: " + version + "!");
        });
    }

    // When a player joins it will need access to the resource pack to display the Telecompass
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!Permission.playerNeedsResourcePack(player))
            return;
        player.setResourcePack(telecompassResourcePack, telecompassResourcePackSHA1);
    }


    public static final Material telecompassMaterial = Material.matchMaterial(defaultTelecompassMaterialName);
    private Recipe AddTelecompassRecipe() {
        // Create the Telecompass base item
        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta  = item.getItemMeta();
        meta.displayName(Component.text("Telecompass", NamedTextColor.LIGHT_PURPLE).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));

        ArrayList<Component> lore = new ArrayList<Component>();
        lore.add(Component.text("Use on a lodestone to connect", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
        meta.lore(lore);
        // This boolean flag is what isItemTelecompass checks; renaming or lore changes leave it in
        // place.
        meta.getPersistentDataContainer().set(telecompassKey, PersistentDataType.BOOLEAN, true);
        meta.setCustomModelData(telecompassCMD);
        item.setItemMeta(meta);

        // Clear the lodestone location of the crafted item
        CompassMeta compassMeta = (CompassMeta) item.getItemMeta();
        // Clears any lodestone so a freshly crafted Telecompass has no destination until the
        // player links it.
        compassMeta.setLodestone(null);
        compassMeta.setLodestoneTracked(false);
        item.setItemMeta(compassMeta);

        // Get the material that will define the Telecompass,
        // by default it is the Echo Shard
        String materialName = getConfig().getString("material", defaultTelecompassMaterialName);
        // Unknown names return null here; the fallback then uses the material resolved from the
        // default name.
        Material material = Material.matchMaterial(materialName);
        if (material == null)
        {
            logger.log(Level.WARNING, "Cannot find the material '" + materialName + "'! Defaulting to '" + defaultTelecompassMaterialName + "'");
            material = telecompassMaterial;
        }

        // Create the recipe
        NamespacedKey key = new NamespacedKey(this, "telecompass");
        ShapedRecipe recipe = new ShapedRecipe(key, item);

        // The configurable material sits top-centre, the compass in the middle, and ender pearls
        // fill the other seven slots.
        recipe.shape("EME", "ECE", "EEE");
        recipe.setIngredient('E', Material.ENDER_PEARL);
        recipe.setIngredient('M', material);
        recipe.setIngredient('C', Material.COMPASS);

        Bukkit.addRecipe(recipe);

        return recipe;
    }

    @Override
    public void onDisable() {
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event)
    {
        Player player = (Player)event.getView().getPlayer();
        Recipe recipe = event.getRecipe();
        if (recipe == null)
            return;

        // The crafted item
        ItemStack item = event.getInventory().getResult();

        // The crafted item must be a Telecompass, otherwise we can ignore this event
        if (!isItemTelecompass(item)) return;

        // We now know a Telecompass is trying to be crafted
        // Let's find out if the player has the permission to do so
        if (!Permission.canCraft(player))
        {
            event.getInventory().setResult(null);
            player.sendMessage(ChatColor.RED + "You don't have permission to craft telecompasses!");
            return;
        }
    }

    public NamespacedKey lodestoneOffsetXKey = new NamespacedKey(this, "LodestoneOffsetX");
    public NamespacedKey lodestoneOffsetYKey = new NamespacedKey(this, "LodestoneOffsetY");
    public NamespacedKey lodestoneOffsetZKey = new NamespacedKey(this, "LodestoneOffsetZ");
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only track right clicks (Open Inventory, Right Click Block, Use, etc.) on both the air and blocks
        if (!event.getAction().isRightClick()) return;
        // Right clicks fire once per hand; reacting only to the main hand keeps one click from
        // teleporting or linking twice.
        if (!event.getHand().equals(EquipmentSlot.HAND)) return;


        // Check if the player is holding a Telecompass
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (!isItemTelecompass(item)) return;

        // We now know the player is holding a Telecompass
        ItemMeta meta  = item.getItemMeta();

        // Check if the player clicked on a lodestone
        if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.LODESTONE)
        {
            // Check if the player has the permission to link the Telecompass
            if (!Permission.canLink(player))
            {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You don't have permission to link telecompasses!");
                return;
            }

            // Store the player's offset from the lodestone
            Location location = event.getClickedBlock().getLocation();
            // The offset is player minus block; for a block at (100, 64, 200) and a player at
            // (101.5, 65, 200.3) it stores (1.5, 1, 0.3), and adding it back restores the player's
            // standing spot.
            Location offset = event.getPlayer().getLocation().subtract(location);

            meta.getPersistentDataContainer().set(lodestoneOffsetXKey, PersistentDataType.DOUBLE, offset.getX());
            meta.getPersistentDataContainer().set(lodestoneOffsetYKey, PersistentDataType.DOUBLE, offset.getY());
            meta.getPersistentDataContainer().set(lodestoneOffsetZKey, PersistentDataType.DOUBLE, offset.getZ());


            // Set a description to the Telecompass
            ArrayList<Component> lore = new ArrayList<Component>();
            lore.add(Component.text("Use to teleport to", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
            lore.add(Component.text(location.getX() + ", " + location.getY() + ", " + location.getZ(), worldToTextColor(player.getWorld())).decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));

            // Save all the modifications to the itemMeta back to the item
            meta.lore(lore);
            item.setItemMeta(meta);

            player.sendMessage("Telecompass linked!");
            logger.info("Player '" + player.getName() + "' linked a telecompass!");
        }
        // The player didn't right-click on the lodestone... Let's teleport unless they are clicking on an interactable block
        else
        if (event.getClickedBlock() != null && event.getClickedBlock().getType().isInteractable()) { return; }
        else
        {
            // Verify if the cooldown has expired or not
            if (!teleportCooldown.expired(player)) {
                event.setCancelled(true);
                return;
            }

            // Check if the player has the permission to use the Telecompass
            if (!Permission.canUse(player))
            {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You don't have permission to use telecompasses!");
                return;
            }

            Location startLocation = player.getLocation();
            Location destinationLocation = telecompassDestination(item, player);
            if (destinationLocation != null) {
                // Dimension is compared by world name, so two distinct worlds of the same
                // environment also count as a cross-dimension jump.
                if (!sameDimension(startLocation, destinationLocation) && !Permission.canTeleportAcrossDimensions(player)) {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.RED + "You don't have permission to teleport across dimensions!");
                    return;
                }

                // Computed after the destination is known because the surcharge depends on whether
                // the worlds differ.
                int xp_cost = xpTeleportCost(startLocation, destinationLocation);
                // Cost is charged in whole levels, not experience points, and only after the
                // permission checks pass, so a refused jump never takes XP.
                if (player.getLevel() < xp_cost) {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.RED + "You don't have enough XP to teleport!");
                    return;
                }
                player.setLevel(player.getLevel() - xp_cost);

                // Teleport the player
                teleportEntity(player, destinationLocation);

                // Update the cooldown
                teleportCooldown.update(player);

                // Log the teleportation
                logger.info("Player '" + player.getName() + "' teleported from " + print(startLocation) + " to " + print(destinationLocation));
            }
                // The player is not linked to a destination
            else {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "The telecompass destination has not been set yet!");
            }
        }
    }

    public int xpTeleportCost(@NotNull Location startLocation, @NotNull Location destination) {
        int xp_cost = getConfig().getInt("xp_cost", 0);
        // The cross-dimension surcharge is added on top of the base cost; both default to 0, so
        // teleporting is free unless configured.
        if (!sameDimension(startLocation, destination))
            xp_cost += getConfig().getInt("xp_cost_cross_dimension", 0);
        return xp_cost;
    }
    public Location telecompassDestination(ItemStack item, Entity entity) {
        ItemMeta meta  = item.getItemMeta();

        CompassMeta compassMeta = (CompassMeta)meta;
        // The target comes from the vanilla lodestone binding on the compass meta; without it
        // there is no destination and the caller reports it as unset.
        Location lodestoneLocation = compassMeta.getLodestone();
        if (lodestoneLocation == null)
            return null;

        // destinationLocation contains the exact X, Y and Z of the lodestone block itself
        Location destinationLocation = lodestoneLocation.clone();

        // Keep the entity's current yaw and pitch
        Location entityLocation = entity.getLocation();
        destinationLocation.setYaw  (entityLocation.getYaw());
        destinationLocation.setPitch(entityLocation.getPitch());

        // Shift the destination by the offset stored when linking
        PersistentDataContainer container = meta.getPersistentDataContainer();
        double x = 0, y = 0, z = 0;

        if (container.has(lodestoneOffsetXKey))
            x = container.get(lodestoneOffsetXKey, PersistentDataType.DOUBLE);
        if (container.has(lodestoneOffsetYKey))
            y = container.get(lodestoneOffsetYKey, PersistentDataType.DOUBLE);
        if (container.has(lodestoneOffsetZKey))
            z = container.get(lodestoneOffsetZKey, PersistentDataType.DOUBLE);

        // Offsets missing from the container default to 0, so a compass linked without them lands
        // on the lodestone block's own corner.
        destinationLocation.setX(destinationLocation.getX()+x);
        destinationLocation.setY(destinationLocation.getY()+y);
        destinationLocation.setZ(destinationLocation.getZ()+z);


        return destinationLocation;
    }

    @EventHandler
    public void onAnvil(PrepareAnvilEvent event) {
        if (event.getInventory() == null) return;
        if (event.getInventory().getType() != InventoryType.ANVIL) return;
        if (event.getInventory().getResult() == null) return;

        // Only if the first item is a telecompass
        ItemStack item = event.getInventory().getFirstItem();
        if (!isItemTelecompass(item)) return;

        // Get the result of the anvil recipe
        ItemStack resultItem = event.getResult();
        if (resultItem == null)
            return;

        ItemMeta resultMeta = resultItem.getItemMeta();
        if (resultMeta == null)
            return;

        String itemName = "Telecompass";
        // Keeps a custom name typed in the anvil but forces the purple colour, falling back to
        // "Telecompass" when there is no plain-text name.
        if (resultMeta.displayName() instanceof TextComponent)
            itemName = ((TextComponent)resultMeta.displayName()).content();

        resultMeta.displayName(Component.text(itemName, NamedTextColor.LIGHT_PURPLE));
        resultItem.setItemMeta(resultMeta);
    }


    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();

        // Avoid a double trigger for the offhand
        if (!event.getHand().equals(EquipmentSlot.HAND)) return;
        // Players are excluded here, and the ender dragon is excluded below, so only other mobs
        // can be carried along.
        if (entity instanceof Player) return;
        if (!(entity instanceof Mob)) return;
        Mob mob = (Mob)entity;
        if (mob instanceof EnderDragon) return;

        // Check if the player is holding a Telecompass or not
        ItemStack item = player.getInventory().getItemInMainHand();
        if (!isItemTelecompass(item)) return;

        // Verify if the cooldown has expired or not
        if (!teleportCooldown.expired(player)) {
            event.setCancelled(true);
            return;
        }

        // Check if the player has the permission to use the Telecompass
        if (!Permission.canUse(player))
        {
            event.setCancelled(true);

            player.sendMessage(ChatColor.RED + "You don't have permission to use telecompasses!");
            return;
        }

        // Check if the player has the permission to use the Telecompass on mobs
        if (!Permission.canUseOnMobs(player))
        {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You don't have permission to use telecompasses on mobs!");
            return;
        }

        // Where the player is located at the moment
        Location startLocation = player.getLocation();
        // Check the lodestone destination
        Location destinationLocation = telecompassDestination(item, player);
        if (destinationLocation != null) {
            if (!sameDimension(startLocation, destinationLocation) && !Permission.canTeleportAcrossDimensions(player))
            {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You don't have permission to teleport across dimensions!");
                return;
            }

            // Checking the XP of the player
            int xp_cost = 2*xpTeleportCost(startLocation, destinationLocation);
            if (player.getLevel() < xp_cost) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You don't have enough XP to teleport!");
                return;
            }
            player.setLevel(player.getLevel() - xp_cost);

            // Teleport the player
            teleportEntity(player, destinationLocation);

            // Teleport the mob to the same destination, keeping its own rotation
            teleportEntity(mob, telecompassDestination(item, mob));

            // Cancel the default interaction with the mob
            event.setCancelled(true);

            // Update the cooldown
            teleportCooldown.update(player);

            // Log the teleportation
            logger.info("Player '" + player.getName() + "' teleported from " + print(startLocation) + " to " + print(destinationLocation) + " with " + mob.getName());
        }
        // The player is not linked to a destination
        else {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "The telecompass destination has not been set yet!");
        }
    }

    public void teleportEntity(@NotNull Entity entity, @NotNull Location newLocation) {
        Location entityLocation = entity.getLocation();
        entity.getWorld().spawnParticle(Particle.REVERSE_PORTAL, entityLocation, 500, .25, 1, .25, .1);
        entity.getWorld().playSound(entityLocation, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);

        // The departure effects above use the location read before this call; reading it
        // afterwards would play them at the destination.
        entity.teleport(newLocation); // Perform immediate teleportation

        //  Check every tick whether the chunk at the new location is loaded.
        //  Once it is, send particles and play sound.
        new BukkitRunnable() {
            // Gives up after 20 ticks (about one second at 20 ticks per second) if the destination
            // chunk never reports loaded, so the arrival effects are then skipped.
            public long attempts = 0, maxAttempts = SECONDS_TO_TICKS;

            @Override
            public void run() {
            // Stop checking after a certain number of attempts
                if (attempts++ >= maxAttempts) {
                    cancel();
                    return;
                }

                // Check if the chunk is loaded
                Chunk chunk = newLocation.getWorld().getChunkAt(newLocation);
                if (!chunk.isLoaded())
                    return;

                // Perform particle and sound effects
                newLocation.getWorld().spawnParticle(Particle.REVERSE_PORTAL, newLocation, 500, .25, 1, .25, .1);
                newLocation.getWorld().playSound(newLocation, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);

                // Cancel the task as it's no longer needed
                cancel();
            }
        }.runTaskTimer(this, 0L, 1L);
    }


    // The item is a compass with the telecompass data
    public boolean isItemTelecompass(ItemStack item) {
        if(item == null) return false;
        if(item.getType() != Material.COMPASS) return false;
        ItemMeta meta  = item.getItemMeta();
        if(meta == null) return false;
        // The flag's presence alone is checked, not its value, and the item must still be a
        // compass.
        if (!meta.getPersistentDataContainer().has(telecompassKey, PersistentDataType.BOOLEAN)) return false;
        return true;
    }

    public boolean sameDimension(Location from, Location to) {
        // Worlds are matched by name only.
        return from.getWorld().getName().equals(to.getWorld().getName());
    }

    public String print(Location location) {
        // Coordinates are rounded to one decimal place for the log, as in "world(100.0, 64.0,
        // 200.0)".
        return location.getWorld().getName() + "(" + String.format("%.1f", location.getX()) + ", " + String.format("%.1f", location.getY()) + ", " + String.format("%.1f", location.getZ()) + ")";
    }

    public NamedTextColor worldToTextColor(World world)
    {
        // Used to colour the linked coordinates in the lore; any environment other than the three
        // listed, such as a custom one, shows dark gray.
        World.Environment dimension = world.getEnvironment();
        if (dimension == World.Environment.NORMAL)
            return NamedTextColor.GREEN;
        else if (dimension == World.Environment.NETHER)
            return NamedTextColor.DARK_RED;
        else if (dimension == World.Environment.THE_END)
            return NamedTextColor.YELLOW;
        else
            return NamedTextColor.DARK_GRAY;
    }
}
