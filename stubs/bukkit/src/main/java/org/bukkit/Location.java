// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit;

/** Where the player stands; the stand-in only passes it along. */
public class Location {
}
