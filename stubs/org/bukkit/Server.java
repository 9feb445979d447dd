// Stand-in for the Minecraft server (Bukkit's Server): it holds the plugin manager that loads, enables and
// disables plug-ins and calls their events.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager(this);

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
