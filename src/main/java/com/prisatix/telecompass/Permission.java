/*
 * Maps each Telecompass action to a permission node checked on the given player. The mob and
 * other-player checks also require the base use node, while viewing, crafting, linking and
 * crossing dimensions each test a single node.
 */
package com.prisatix.telecompass;

import org.bukkit.entity.Player;

public class Permission {


    public static boolean canView(Player player) {
        return player.hasPermission("telecompass.view");
    }

    public static boolean canCraft(Player player) {
        return player.hasPermission("telecompass.craft");
    }

    public static boolean canLink(Player player) {
        return player.hasPermission("telecompass.link");
    }

    public static boolean canUse(Player player) {
        return player.hasPermission("telecompass.use");
    }

    /**
     * Both nodes must be granted, so a player holding telecompass.mobs without telecompass.use is
     * refused.
     */
    public static boolean canUseOnMobs(Player player) {
        return canUse(player) && player.hasPermission("telecompass.mobs");
    }

    public static boolean canUseOnOtherPlayers(Player player)
    {
        return canUse(player) && player.hasPermission("telecompass.players");
    }

    public static boolean canTeleportAcrossDimensions(Player player) {
        return player.hasPermission("telecompass.cross-dimension");
    }

    // The player needs the resource pack to display the custom model data for the Telecompass
    public static boolean playerNeedsResourcePack(Player player) {
        // Tied to the view node, so a player without telecompass.view never needs the pack.
        return canView(player);
    }
}
