// Stand-in for Bukkit's JavaPlugin: the plug-in's name, server, logger, loader and its config.yml, read from
// its data folder over the defaults in the plug-in's own config.yml resource.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    JavaPluginLoader loader;
    Server server;
    String name;
    File dataFolder;
    boolean enabled;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public JavaPluginLoader getPluginLoader() {
        return loader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A plain logger named after the plug-in, without the [name] prefix that Bukkit's plug-in
     * logger adds to messages.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), configFile());
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile(), e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
