// Stand-in for the Paper API.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment LUCK = new Enchantment() { };
}
