// Stand-in for the Paper API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    COMPASS, ECHO_SHARD, ENDER_PEARL, DIAMOND, LODESTONE, CHEST(true);

    private final boolean interactable;

    Material() { this(false); }

    Material(boolean interactable) { this.interactable = interactable; }

    public boolean isInteractable() { return interactable; }

    /**
     * Spaces stay as they are here; Bukkit turns them into underscores.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
