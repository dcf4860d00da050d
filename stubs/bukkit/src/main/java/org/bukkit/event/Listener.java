// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit.event;

public interface Listener {
}
