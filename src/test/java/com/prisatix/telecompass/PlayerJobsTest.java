package com.prisatix.telecompass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import standin.StandInBlock;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;

class PlayerJobsTest extends PluginTest {
    /**
     * HOME is the lodestone at (100, 64, 200) plus the linking offset (1.5, 1, 0.5), where every
     * teleport in these tests lands; AWAY is the spot away() gives.
     */
    private static final String HOME = "world(101.5, 65.0, 200.5)", AWAY = "world(400.0, 70.0, -50.0)";

    private static ItemStack craft(StandInPlayer player) {
        // The echo shard is the material the default config names.
        return craft(player, Material.ECHO_SHARD);
    }

    private Location away() { return new Location(world, 400, 70, -50); }

    private static String at(Entity entity) { return StandInServer.describe(entity.getLocation()); }

    /**
     * Throws if the player has had no message yet.
     */
    private static String lastMessage(StandInPlayer player) { return player.messages.get(player.messages.size() - 1); }

    // Steve crafts a Telecompass, links it on the lodestone (100, 64, 200) from HOME and walks AWAY.
    private StandInPlayer linkedAndAway(String... permissions) {
        // Joining on HOME makes the stored offset (1.5, 1, 0.5).
        StandInPlayer player = server.join("Steve", new Location(world, 101.5, 65, 200.5), permissions);
        // Crafting and linking are granted here, so callers pass only the permissions their test
        // is about.
        player.grant("telecompass.craft", "telecompass.link");
        craft(player);
        player.rightClick(lodestone);
        player.teleport(away());
        return player;
    }

    @Test
    void joinSendsTheResourcePackToViewersOnly() throws Exception {
        start(null);
        assertEquals(Telecompass.telecompassResourcePack + " " + Telecompass.telecompassResourcePackSHA1,
                server.join("Alex", away(), "telecompass.view").resourcePack);
        assertNull(server.join("Steve", away()).resourcePack);
    }

    @Test
    void craftingMakesAnUnlinkedTelecompassWithThePermissionOnly() throws Exception {
        start(null);
        ItemStack item = craft(server.join("Alex", away(), "telecompass.craft"));
        ItemMeta meta = item.getItemMeta();
        assertTrue(plugin.isItemTelecompass(item));
        assertEquals(Component.text("Telecompass", NamedTextColor.LIGHT_PURPLE).decoration(TextDecoration.ITALIC, false), meta.displayName());
        assertEquals(1, meta.getCustomModelData());
        assertNull(((CompassMeta) meta).getLodestone());

        StandInPlayer player = server.join("Steve", away());
        // Without telecompass.craft the grid yields no result, and a red chat message explains
        // why.
        assertNull(craft(player));
        assertEquals(ChatColor.RED + "You don't have permission to craft telecompasses!", lastMessage(player));
    }

    @Test
    void linkingStoresTheOffsetAndTheDestinationWithThePermissionOnly() throws Exception {
        start(null);
        // Standing at z 200.25, 0.25 past the lodestone, which is the Z offset checked below.
        StandInPlayer player = server.join("Alex", new Location(world, 101.5, 65, 200.25), "telecompass.craft", "telecompass.link");
        craft(player);
        // A link lets the click through; a refused link cancels it, as for the second player.
        assertFalse(player.rightClick(lodestone).isCancelled());
        ItemMeta meta = player.getInventory().getItemInMainHand().getItemMeta();
        assertEquals("Telecompass linked!", lastMessage(player));
        assertEquals(0.25, meta.getPersistentDataContainer().get(plugin.lodestoneOffsetZKey, PersistentDataType.DOUBLE));
        // The second lore line holds the lodestone's block coordinates in green.
        assertEquals(Component.text("100.0, 64.0, 200.0", NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false), meta.lore().get(1));

        StandInPlayer other = server.join("Steve", away(), "telecompass.craft");
        craft(other);
        assertTrue(other.rightClick(lodestone).isCancelled());
        assertEquals(ChatColor.RED + "You don't have permission to link telecompasses!", lastMessage(other));
        assertNull(((CompassMeta) other.getInventory().getItemInMainHand().getItemMeta()).getLodestone());
    }

    @Test
    void teleportGoesToTheLodestoneOffsetWithEffectsAndCostsXp() throws Exception {
        start("xp_cost: 2\n");
        StandInPlayer player = linkedAndAway("telecompass.use");
        Location facingEast = away();
        // The yaw survives the teleport, as checked below.
        facingEast.setYaw(90);
        player.teleport(facingEast);
        // Three levels less the cost of 2 leaves 1.
        player.setLevel(3);
        assertFalse(player.rightClick(null).isCancelled());
        assertEquals(HOME, at(player));
        assertEquals(90, player.getLocation().getYaw());
        assertEquals(1, player.getLevel());
        assertTrue(server.log.contains("INFO [Telecompass] Player 'Steve' teleported from " + AWAY + " to " + HOME));
        // The sound shows in the log only once a tick has run.
        server.tick();
        assertTrue(server.log.contains("INFO sound ENTITY_ENDERMAN_TELEPORT at " + HOME));
    }

    @Test
    void teleportNeedsADestinationEnoughXpAndTheCooldownAndIgnoresInteractableBlocks() throws Exception {
        start("xp_cost: 1\n");
        StandInPlayer fresh = server.join("Alex", away(), "telecompass.craft", "telecompass.use");
        craft(fresh);
        // Not yet linked, so the click is cancelled and a message explains why.
        assertTrue(fresh.rightClick(null).isCancelled());
        assertEquals(ChatColor.RED + "The telecompass destination has not been set yet!", lastMessage(fresh));

        StandInPlayer player = linkedAndAway("telecompass.use", "telecompass.cross-dimension");
        // The player has fewer levels than the cost of 1, so the teleport is refused.
        assertTrue(player.rightClick(null).isCancelled());
        assertEquals(ChatColor.RED + "You don't have enough XP to teleport!", lastMessage(player));
        player.setLevel(5);
        // A chest is interactable, so clicking it does not teleport, even with enough levels.
        player.rightClick(new StandInBlock(away(), Material.CHEST));
        assertEquals(AWAY, at(player));

        // This trip costs 1 level, 5 to 4, and starts the cooldown.
        player.rightClick(null);
        // The cooldown also holds after a move to another world.
        player.teleport(new Location(server.createWorld("world_the_end", World.Environment.THE_END), 0, 70, 0));
        // One tick short of five seconds still refuses; the next tick frees the item, and the trip
        // from the End costs 1 more, 4 to 3.
        server.tick(5 * Telecompass.SECONDS_TO_TICKS - 1);
        assertTrue(player.rightClick(null).isCancelled());
        assertEquals("world_the_end(0.0, 70.0, 0.0)", at(player));
        server.tick();
        player.rightClick(null);
        assertEquals(List.of(HOME, 3), List.of(at(player), player.getLevel()));
    }

    @Test
    void crossingDimensionsNeedsThePermissionAndCostsTheSurcharge() throws Exception {
        // A cross-dimension trip costs 1 plus the surcharge of 2, so 10 levels become 7.
        start("xp_cost: 1\nxp_cost_cross_dimension: 2\n");
        StandInPlayer player = linkedAndAway("telecompass.use");
        player.setLevel(10);
        player.teleport(new Location(nether, 10, 70, 10));
        assertTrue(player.rightClick(null).isCancelled());
        assertEquals(ChatColor.RED + "You don't have permission to teleport across dimensions!", lastMessage(player));

        player.grant("telecompass.cross-dimension");
        player.rightClick(null);
        assertEquals(List.of(HOME, 7), List.of(at(player), player.getLevel()));
    }

    @Test
    void rightClickingAMobCarriesItAlongForTwiceTheXp() throws Exception {
        // Carrying a mob doubles the cost of 1, so 5 levels become 3.
        start("xp_cost: 1\n");
        StandInPlayer player = linkedAndAway("telecompass.use", "telecompass.mobs");
        player.setLevel(5);
        StandInEntity cow = new StandInEntity.MobEntity(server, "Cow", new Location(world, 401, 70, -50));
        // The entity click is cancelled although the teleport goes ahead.
        assertTrue(player.rightClickEntity(cow).isCancelled());
        assertEquals(List.of(HOME, HOME, 3), List.of(at(player), at(cow), player.getLevel()));
    }

    @Test
    void mobsNeedThePermissionAndTheEnderDragonStays() throws Exception {
        start(null);
        StandInPlayer player = linkedAndAway("telecompass.use");
        StandInEntity cow = new StandInEntity.MobEntity(server, "Cow", away());
        player.rightClickEntity(cow);
        assertEquals(ChatColor.RED + "You don't have permission to use telecompasses on mobs!", lastMessage(player));
        assertEquals(AWAY, at(cow));

        player.grant("telecompass.mobs");
        StandInEntity dragon = new StandInEntity.DragonEntity(server, away());
        // Even with the permission the ender dragon is left alone: the click is not cancelled and
        // neither of them moves.
        assertFalse(player.rightClickEntity(dragon).isCancelled());
        assertEquals(List.of(AWAY, AWAY), List.of(at(player), at(dragon)));
    }

    @Test
    void anvilKeepsTheTypedNameInLightPurple() throws Exception {
        start(null);
        // No permission beyond crafting and linking is granted.
        StandInPlayer player = linkedAndAway();
        // Unlike the crafted name, the expected component leaves the italic decoration unset.
        assertEquals(Component.text("Home", NamedTextColor.LIGHT_PURPLE), player.renameInAnvil("Home").getItemMeta().displayName());
    }
}
