// Stand-in for the Bukkit API: an online player. An operator holds every permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player implements Entity, CommandSender {
	
	private final String name;
	
	private boolean op;
	
	private Location location = Bukkit.getWorlds().get(0).getSpawnLocation();
	
	/**
	 * Joins the server at the default world's spawn.
	 */
	public Player(String name){
		this.name = name;
		Bukkit.players.add(this);
	}
	
	public String getName(){
		return name;
	}
	
	public void setOp(boolean op){
		this.op = op;
	}
	
	public boolean isOp(){
		return op;
	}
	
	public boolean hasPermission(Permission permission){
		return op;
	}
	
	public void sendMessage(String message){
		System.out.println(name + ": " + message);
	}
	
	public boolean teleport(Location location){
		this.location = location;
		return true;
	}
	
	public World getWorld(){
		return location.getWorld();
	}
	
}
