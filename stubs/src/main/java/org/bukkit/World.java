// Stand-in for the Bukkit API: a loaded world. Its level.dat is this stand-in's own plain text.
package org.bukkit;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
	
	public enum Environment { NORMAL, NETHER, THE_END }
	
	final WorldCreator creator;
	
	final Location spawn = new Location(this);
	
	World(WorldCreator creator){
		this.creator = creator;
	}
	
	public String getName(){
		return creator.name;
	}
	
	public Location getSpawnLocation(){
		return spawn;
	}
	
	/**
	 * Writes level.dat, recording the environment and whether structures are generated.
	 */
	public void save(){
		try{
			Files.writeString(Path.of(creator.name, "level.dat"), "environment=" + creator.environment + "\nstructures=" + creator.generate_structures + "\n");
		}catch(IOException ex){ throw new UncheckedIOException(ex); }
	}
	
	public List<Player> getPlayers(){
		List<Player> list = new ArrayList<Player>();
		for(Player player : Bukkit.players)
			if(player.getWorld()==this)
				list.add(player);
		return list;
	}
	
}
