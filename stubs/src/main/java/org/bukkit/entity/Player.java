// Stand-in for the Paper API.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    int getLevel();
    void setLevel(int level);
    void setResourcePack(String url, String hash);
}
