// Stand-in for Bukkit's Enchantment: a few enchantments.
package org.bukkit.enchantments;

public enum Enchantment {
    DAMAGE_ALL, PROTECTION_ENVIRONMENTAL
}
