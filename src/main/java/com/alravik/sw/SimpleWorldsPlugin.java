/*
 * Bukkit plugin entry point: on enable it loads the worlds listed in the boot config through
 * SimpleWorldBoot, then serves six world commands. Each command checks its simpleworld.*
 * permission node or operator status and validates its arguments. It then checks existence and
 * loaded state through SimpleWorldAPI, delegates the action, and reports through message. Only
 * wrong argument counts and unknown commands return false, which makes Bukkit show the command's
 * usage; every other outcome returns true after sending its own reply.
 */
package com.alravik.sw;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleWorldsPlugin extends JavaPlugin {
	
	/**
	 * This is a separate instance from the one inside SimpleWorldBoot; the API's only state is the
	 * server path, so the two act alike.
	 */
	SimpleWorldAPI swapi = new SimpleWorldAPI();
	
	SimpleWorldBoot swb = new SimpleWorldBoot();
	
	@Override
	public void onEnable(){
		
		Logger log = Logger.getLogger("minecraft");
		
		log.info("To automatically load worlds into memory on server start edit plugins/SimpleWorldPlugin/load.cfg with your favorite text editor");
		
		//Boot worlds in config into memory
		swb.loadWorlds();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		switch(command.getName().toLowerCase()){
		
		case "switchworld":
			
			//Check for correct permissions, don't allow access if not OP
			if(!sender.hasPermission(new Permission("simpleworld.switch")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			//By default switch the player who sent the command
			Player player = sender instanceof Player ? (Player) sender : null;
			
			// An optional second argument names the player to move, so "/switchworld nether Steve"
			// moves Steve instead of the sender.
			if(args.length>=2){ //if user has placed extra argument, compare to player names and see if they want to move someone else
				player = Bukkit.getPlayer(args[1]);
			}
			
			if(player==null && args.length>=2){
				message(sender,ChatColor.RED+"Could not find player "+args[1]);
				return true;
			}
			
			// A null player here means a non-player sender gave no target name; a missing world
			// name makes the command invalid as well.
			if(args.length<1 || player==null){
				message(sender,ChatColor.RED+"Invalid Arguments");
				return false;
			}
			
			if(!swapi.doesWorldExist(args[0])){
				message(sender,ChatColor.RED+"World does not exist");
				return true;
			}
			
			if(!swapi.isWorldLoaded(args[0])){
				message(sender,ChatColor.RED+"World isn't loaded");
				return true;
			}
			
			if(swapi.teleportEntityToWorld(player, args[0])){
				message(sender,"Teleported to "+args[0]);
				return true;
			}
			
			message(sender,ChatColor.RED+"Could not teleport to "+args[0]);
			
			return true;
			
		case "loadworld":
			
			//Check for correct permissions, don't allow access if not OP
			
			if(!sender.hasPermission(new Permission("simpleworld.load")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			// Both a world name and an environment such as nether, end or normal are required.
			if(args.length<2){
				message(sender,ChatColor.RED+"Invalid Arguments");
				return false;
			}
			
			if(swapi.isWorldLoaded(args[0])){//Check if world isn't already in memory
				message(sender,ChatColor.RED+"World is already loaded");
				return true; //World is already in memory
			}
			
			if(!swapi.doesWorldExist(args[0])){//If world doesn't exist send error
				message(sender,ChatColor.RED+"World does not exist");
				return true;
			}
			
			if(swapi.loadWorld(args[0],swapi.getEnvironmentFromString(args[1]))){
				//Inform user world was loaded
				message(sender,"World "+args[0]+" loaded!");
			}else
				message(sender,ChatColor.RED+"Failed to load world "+args[0]);
			
			return true;
			
		case "unloadworld":
			
			//Check for correct permissions, don't allow access if not OP
			
			if(!sender.hasPermission(new Permission("simpleworld.unload")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			if(args.length<1){
				message(sender,ChatColor.RED+"Invalid Arguments");
				return false;
			}
			
			if(!swapi.doesWorldExist(args[0])){
				message(sender,ChatColor.RED+"World does not exist");
				return true;
			}
			
			if(!swapi.isWorldLoaded(args[0])){
				message(sender,"World already not Loaded");
				return true;
			}
			
			// unloadWorld checks Bukkit again after unloading, so false means the world is still
			// in memory.
			if(swapi.unloadWorld(args[0])){
				//Tell player world was unloaded
				message(sender,"World "+args[0]+" unloaded!");
				return true;
			}
			
			message(sender,ChatColor.RED+"Could not unload world "+args[0]);
			return true;
			
		case "createworld":
			
			if(!sender.hasPermission(new Permission("simpleworld.create")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			if(args.length<3){
				message(sender,ChatColor.RED+"Invalid Arguments");
				return false;
			}
			
			boolean generate_structures = true;
			
			try{
				// Boolean.parseBoolean does not throw; it gives true only for "true" in any letter
				// case, so "yes" turns structures off.
				generate_structures = Boolean.parseBoolean(args[2]);
			}catch(NumberFormatException ex){ generate_structures = true; }
			
			message(sender,"Creating World");
			
			//Create the world in the arguments
			if(swapi.createWorld(args[0],swapi.getEnvironmentFromString(args[1]),generate_structures))
				message(sender,"World "+args[0]+" has been created!");
			else
				message(sender,ChatColor.RED+"Could not create world "+args[0]);
			
			return true;
			
		case "deleteworld":
			
			if(!sender.hasPermission(new Permission("simpleworld.delete")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			if(args.length<1){
				message(sender,ChatColor.RED+"Invalid Arguments");
				return false;
			}
			
			if(!swapi.doesWorldExist(args[0])){//If world doesn't exist send error
				message(sender,ChatColor.RED+"That world does not exist");
				return true;
			}
			
			// Unloading here saves the world and moves its players out before deleteWorld, which
			// would unload it again if it were still loaded.
			if(swapi.isWorldLoaded(args[0])){//Check if world is already loaded if so unload it
				swapi.unloadWorld(args[0]);
			}
			
			// deleteWorld still returns false for a world that stays loaded or a name that
			// resolves outside the server directory.
			if(swapi.deleteWorld(args[0]))
				message(sender,args[0]+" successfully deleted");
			else
				message(sender,"Could not delete "+args[0]);
			
			return true;
			
		case "listworlds":
			
			if(!sender.hasPermission(new Permission("simpleworld.list")) && !sender.isOp()){
				message(sender,ChatColor.RED+"You don't have permission to do that!");
				return true;
			}
			
			String list = "";
			
			List<World> worlds = swapi.getLoadedWorlds();
			
			// Each name is followed by ", ", so the worlds world and world_nether show as "world,
			// world_nether, ".
			for(int i=0;i<worlds.size();i++)
				list += worlds.get(i).getName() + ", ";
			
			message(sender,ChatColor.GREEN+list);
			
			return true;
		}
		
		// Command names not handled above fall through to here.
		return false;
	}
	
	/**
	 * Every reply gets a colored "[Simple Worlds]" prefix, with the text in yellow unless it
	 * starts with its own color code.
	 */
	public void message(CommandSender sender, String msg){
		sender.sendMessage(ChatColor.AQUA+"["+ChatColor.GREEN+"Simple Worlds"+ChatColor.AQUA+"] "+ChatColor.YELLOW+msg);
	}
	
}
