// Stand-in for the Bukkit API: something that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	
	boolean teleport(Location location);
	
	World getWorld();
	
}
