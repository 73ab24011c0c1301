// Stand-in for the Paper API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only RED exists in this stub, while Paper's ChatColor has every colour and format code.
     */
    RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }
}
