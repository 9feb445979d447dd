/*
 * Drives the plug-in through the stub server outside the test suite, against whatever database its
 * config names, and asserts nothing. The rows it leaves for alice and bob are its only result.
 * Both quits come between enable and disable, because handlers of a disabled plug-in are skipped.
 */
package com.bradadex.dubcat;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Does the server's part: loads and enables the plug-in, lets two players quit, disables it. */
public class Example {
    public static void main(String[] args) throws Exception {
        PluginManager manager = new Server().getPluginManager();
        JavaPlugin plugin = manager.loadPlugin();
        manager.enablePlugin(plugin);

        // Name-based UUIDs stay the same from run to run, so a repeated run saves the same two
        // players again.
        Player alice = new Player(UUID.nameUUIDFromBytes("alice".getBytes()), "alice", 18.5, 20, 17, 5);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 0);
        sword.getItemMeta().setDisplayName("Excalibur");
        sword.getItemMeta().setLore(List.of("Sharp", "Old"));
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 5);
        alice.getInventory().setItem(0, sword);
        // Slot 1 stays empty and, as AppTest's expected rows show, is left out of the saved
        // inventory list.
        alice.getInventory().setItem(2, new ItemStack(Material.DIRT, 64, (short) 0));
        alice.getInventory().setArmorContents(new ItemStack[] {
                new ItemStack(Material.DIAMOND_BOOTS, 1, (short) 0), null, null,
                new ItemStack(Material.DIAMOND_HELMET, 1, (short) 0) });

        Player bob = new Player(UUID.nameUUIDFromBytes("bob".getBytes()), "bob", 20, 20, 20, 12);
        // Durability 1 shows as the 1 in the saved id 3-1, kept apart from the amount 3.
        bob.getInventory().setItem(5, new ItemStack(Material.DIRT, 3, (short) 1));
        ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE, 1, (short) 0);
        chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
        bob.getInventory().setArmorContents(new ItemStack[] { null, null, chestplate, null });

        manager.callEvent(new PlayerQuitEvent(alice));
        manager.callEvent(new PlayerQuitEvent(bob));
        // Disabling last closes the plug-in's connection after both saves.
        manager.disablePlugin(plugin);
    }
}
