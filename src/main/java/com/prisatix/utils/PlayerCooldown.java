package com.prisatix.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Used to control the flow of actions taken by a player.
 */
public class PlayerCooldown
{
    private Map<UUID, Long> timestamps = new HashMap<UUID, Long>();
    private long cooldown;

    public PlayerCooldown(long cooldownInTicks)
    {
        this.cooldown = cooldownInTicks;
    }

    public void update(Player player)
    {
        this.timestamps.put(player.getUniqueId(), (long) Bukkit.getCurrentTick());
    }

    public boolean expired(Player player)
    {
        UUID id = player.getUniqueId();

        // A player never updated counts as expired.
        if (!this.timestamps.containsKey(id))
            return true;

        // Expired once cooldown ticks have passed, e.g. stamped at 100 with cooldown 20 gives true
        // from tick 120; both use the server's tick count, whatever world the player is in.
        return this.timestamps.get(id) + cooldown <= Bukkit.getCurrentTick();
    }
}
