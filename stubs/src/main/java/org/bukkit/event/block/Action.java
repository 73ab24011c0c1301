// Stand-in for the Paper API.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK;

    public boolean isRightClick() { return this == RIGHT_CLICK_AIR || this == RIGHT_CLICK_BLOCK; }
}
