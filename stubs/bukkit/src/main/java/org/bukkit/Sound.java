// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit;

public enum Sound {
	ENTITY_VILLAGER_HURT
}
