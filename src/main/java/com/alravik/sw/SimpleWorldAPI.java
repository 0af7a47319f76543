/*
 * Wraps Bukkit world handling behind name-based calls that each return a success flag. A world
 * counts as existing when it is loaded, or when a folder of that name holding level.dat sits in
 * the server directory. Most calls check existence, then loaded state, then act and ask Bukkit
 * again to report whether the change took effect.
 */
package com.alravik.sw;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class SimpleWorldAPI {
	
	/**
	 * The absolute path of "." with its final dot cut off, so "/srv/mc/." becomes "/srv/mc/";
	 * world folders are found by appending the name to it.
	 */
	String server_dir = new File(".").getAbsolutePath().substring(0,new File(".").getAbsolutePath().length()-1);
	
	public boolean isWorldLoaded(String name) {
		World world = Bukkit.getWorld(name);
		if(world==null)
			return false;
		return true;
	}
	
	public boolean doesWorldExist(String name){
		
		if(isWorldLoaded(name))
			return true;
		
		File world_dir = new File(server_dir+File.separator+name);
		
		File level_dat = new File(server_dir+File.separator+name+File.separator+"level.dat");
		
		return (world_dir.exists() && level_dat.exists());
		
	}
	
	public boolean loadWorld(String name, World.Environment environment) {
		
		if(!doesWorldExist(name))
			return false;
		
		if(isWorldLoaded(name)){
			
			return true;
			
		}else{
			
			WorldCreator world_creator = new WorldCreator(name);
			
			world_creator.environment(environment);
			
			Bukkit.createWorld(world_creator);
			
			return isWorldLoaded(name);
		}
		
	}
	
	public boolean deleteWorld(String name){
	
		if(!doesWorldExist(name))
			return false;
		
		File world_dir = new File(server_dir+File.separator+name);
		
		if(!isInsideServerDir(world_dir))
			return false;
		
		// Unloading comes first so the server no longer holds the world when its files are
		// removed.
		if(isWorldLoaded(name))
			unloadWorld(name);
		
		// A world that stays loaded, such as the default world, keeps its folder.
		if(isWorldLoaded(name))
			return false;
		
		deleteFolder(world_dir);
		
		// deleteFolder ignores failed deletes, so success is read from whether the folder is gone.
		return (!world_dir.exists());
	}
	
	private boolean isInsideServerDir(File file) {
		Path base = new File(server_dir).toPath().toAbsolutePath().normalize();
		Path path = file.toPath().toAbsolutePath().normalize();
		// Normalizing collapses "..", so the name ".." turns "/srv/mc/.." into "/srv" and fails
		// startsWith; an empty name or "." equals the base and is refused, so the server directory
		// itself is never deleted.
		return path.startsWith(base) && !path.equals(base);
	}
	
	public static void deleteFolder(File folder) {
		
		File[] files = folder.listFiles();
		
		if(files!=null) { //null if not a directory or on I/O error
	        // Depth-first: a folder's contents go before the folder, because File.delete does not
	        // remove a non-empty directory.
	        for(File f: files) {
	            if(f.isDirectory()) {
	                deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	    }
	    folder.delete();
	}
	
	public World getWorldByName(String name){
		if(!doesWorldExist(name))
			return null;
		if(!isWorldLoaded(name))
			return null;
		return Bukkit.getWorld(name);
	}
	
	public boolean unloadWorld(String name){
		if(!doesWorldExist(name))
			return false;
		
		if(!isWorldLoaded(name))
			return true;
		
		World loaded_world = getWorldByName(name);
		// The world is saved, then each player is moved to the spawn of the first listed world,
		// since Bukkit will not unload a world that still has players in it.
		loaded_world.save();
		for (Player player : loaded_world.getPlayers())
			player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
		
		Bukkit.unloadWorld(name, true);
		
		return !isWorldLoaded(name);
	}
	
	public List<World> getLoadedWorlds(){
		return Bukkit.getWorlds();
	}
	
	public boolean teleportEntityToWorld(Entity entity, String world_name){
		if(!doesWorldExist(world_name))
			return false;
		
		if(!isWorldLoaded(world_name))
			return false;
		
		entity.teleport(getWorldByName(world_name).getSpawnLocation());
		
		// The teleport counts only if the entity's world name now matches.
		if(entity.getWorld().getName().equals(world_name))
			return true;
		
		return false;
	}
	
	public boolean createWorld(String name,World.Environment environment,boolean generate_structures){
		if(doesWorldExist(name)) //If the world already exists dont do anything
			return false;
		
		WorldCreator world_creator = new WorldCreator(name);
			
		world_creator.environment(environment);
		world_creator.generateStructures(generate_structures);
			
		Bukkit.createWorld(world_creator);
			
		return isWorldLoaded(name);
	}

	public World.Environment getEnvironmentFromString(String env) {
		switch(env.toLowerCase()){
		case "nether":
			return World.Environment.NETHER;
		case "end":
			return World.Environment.THE_END;
		case "normal":
			return World.Environment.NORMAL;
		default:
			// Matching ignores letter case, and any unrecognized text falls back to NORMAL.
			return World.Environment.NORMAL;
		}
	}
	
}
