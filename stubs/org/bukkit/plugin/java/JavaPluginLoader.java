// Stand-in for Bukkit's JavaPluginLoader: creates the class that plugin.yml on the class path names as main,
// with its name, server and data folder plugins/<name>/, and calls onEnable and onDisable.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {
    public JavaPlugin loadPlugin(Server server) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.loader = this;
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File("plugins", plugin.name);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (!plugin.enabled) {
            plugin.enabled = true;
            plugin.onEnable();
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.enabled) {
            plugin.enabled = false;
            plugin.onDisable();
        }
    }
}
