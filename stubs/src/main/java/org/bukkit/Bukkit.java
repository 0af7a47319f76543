// Stand-in for the Bukkit API: the server's loaded worlds and online players.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
	
	static final List<World> worlds = new ArrayList<World>();
	
	// A Player joins this list when it is made.
	public static final List<Player> players = new ArrayList<Player>();
	
	public static World getWorld(String name){
		for(World world : worlds)
			if(world.getName().equals(name))
				return world;
		return null;
	}
	
	/**
	 * Loaded worlds only, the default world (the first one loaded) first.
	 */
	public static List<World> getWorlds(){
		return new ArrayList<World>(worlds);
	}
	
	/**
	 * Gives the loaded world of that name, else loads it, first making its folder and level.dat
	 * in the server folder when they are absent.
	 */
	public static World createWorld(WorldCreator creator){
		World world = getWorld(creator.name);
		if(world!=null)
			return world;
		world = new World(creator);
		if(!new File(creator.name, "level.dat").exists()){
			new File(creator.name).mkdirs();
			world.save();
		}
		worlds.add(world);
		return world;
	}
	
	/**
	 * Refuses the default world and a world that a player is still in.
	 */
	public static boolean unloadWorld(String name, boolean save){
		World world = getWorld(name);
		if(world==null || world==worlds.get(0) || !world.getPlayers().isEmpty())
			return false;
		if(save)
			world.save();
		return worlds.remove(world);
	}
	
	public static Player getPlayer(String name){
		for(Player player : players)
			if(player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}
	
}
