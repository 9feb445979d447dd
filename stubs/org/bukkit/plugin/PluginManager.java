// Stand-in for Bukkit's PluginManager, doing the server's part: loads the plug-in named in plugin.yml, enables
// and disables it, registers its @EventHandler methods and calls them for enabled plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {}

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        return new JavaPluginLoader().loadPlugin(server);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.getPluginLoader().enablePlugin(plugin);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.getPluginLoader().disablePlugin(plugin);
    }

    /**
     * Registers for a disabled plug-in too, which Bukkit refuses with an exception; handlers run
     * in registration order, not by priority.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void callEvent(Event event) throws IllegalAccessException {
        for (Handler handler : handlers) {
            // Handlers of disabled plug-ins stay listed and are skipped here; Bukkit unregisters
            // them on disable.
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event "
                            + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
                }
            }
        }
    }
}
