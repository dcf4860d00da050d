// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit.plugin;

public interface Plugin {
}
