// Stand-in for the Bukkit API: the settings of a world to load or create.
package org.bukkit;

public class WorldCreator {
	
	final String name;
	
	World.Environment environment = World.Environment.NORMAL;
	
	boolean generate_structures = true;
	
	public WorldCreator(String name){
		this.name = name;
	}
	
	public WorldCreator environment(World.Environment environment){
		this.environment = environment;
		return this;
	}
	
	public WorldCreator generateStructures(boolean generate_structures){
		this.generate_structures = generate_structures;
		return this;
	}
	
}
