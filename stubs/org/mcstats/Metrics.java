// Stand-in for the MCStats client, whose stats server can't be reached here: it sends nothing.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) throws IOException {
    }

    public void start() {
    }
}
