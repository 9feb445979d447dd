// Stand-in for Bukkit's Event: what the plugin manager calls handlers with.
package org.bukkit.event;

public abstract class Event {
}
