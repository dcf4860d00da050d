// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();
}
