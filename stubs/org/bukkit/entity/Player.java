// Stand-in for Bukkit's Player: uuid, name, inventory, health, food level and level.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.inventory.PlayerInventory;

/**
 * A class with fixed values, where Bukkit's Player is an interface whose health and level change
 * in play.
 */
public class Player {
    private final UUID uuid;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final double health;
    private final double maxHealth;
    private final int foodLevel;
    private final int level;

    public Player(UUID uuid, String name, double health, double maxHealth, int foodLevel, int level) {
        this.uuid = uuid;
        this.name = name;
        this.health = health;
        this.maxHealth = maxHealth;
        this.foodLevel = foodLevel;
        this.level = level;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public double getHealth() {
        return health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public int getLevel() {
        return level;
    }
}
