package com.alravik.sw;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

public class SimpleWorldBoot {
	
	/**
	 * Same "." trimming as the API, pointing at plugins/SimpleWorldPlugin.
	 */
	String master_dir = new File(".").getAbsolutePath().substring(0,new File(".").getAbsolutePath().length()-1)+File.separator+"plugins"+File.separator+"SimpleWorldPlugin";
	
	File config 	  = new File(master_dir+File.separator+"load.cfg");
	
	SimpleWorldAPI swapi = new SimpleWorldAPI();
	
	public void loadWorlds(){
		
		Logger log = Logger.getLogger("minecraft");
		
		// mkdir creates only the last folder, so plugins must already exist.
		if (!new File(master_dir).exists()) //If config directory doesn't exist create it
            new File(master_dir).mkdir();
		
		// On first run, writes a one-line sample config.
		if(!config.exists()){
			log.warning("[Simple Worlds] Missing Configuration File - Generating One Now");
            try{
                config.createNewFile();
                BufferedWriter writer = new BufferedWriter(new FileWriter(config));
                writer.write("worldname:world|normal");
                writer.newLine();
                writer.flush();
                writer.close();
            }catch(IOException ex){ log.warning("[Simple Worlds] Error Generating Config - " + ex); }
		}
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(config));
			ArrayList<String> world_list = new ArrayList<String>();
			String line;
			while((line = reader.readLine()) != null)
				world_list.add(line);
			reader.close();
			
			log.info("[Simple Worlds] Loaded Configuration File");
			
			// Each line is "label:name|environment". For example, "worldname:world|normal" gives
			// name "world" and environment "normal". A blank line or one without ":" or "|" is skipped.
			for(int i=0;i<world_list.size();i++){
				
				if(!world_list.get(i).matches("[^:]*:[^:|]*\\|[^:|]+.*"))
					continue;
				String name = world_list.get(i).split(":")[1];
				String environment = name.split("\\|")[1];
				name = name.split("\\|")[0];
				
				 if(!swapi.doesWorldExist(name)){
	                	//Config has a world which doesnt exist - send error message and don't try to load it
	                	log.info("[World Loader] " + name + " does not exist");
	                }else if(swapi.isWorldLoaded(name)){
	                	//Config has a world which is already loaded - send error message and don't try to load it
	                	log.info("[World Loader] " + name + " is already in memory");
	                }else{
	                	//Config has world which exists but is not loaded - load the world
	                	if(swapi.loadWorld(name, swapi.getEnvironmentFromString(environment))){
	                		log.info("[World Loader] " + name + " sucessfully loaded");
	                	}
	                	else
	                		log.info("[World Loader] could not load " + world_list.get(i));
	                }
				
			}
			
			log.info("[Simple Worlds] Loaded Worlds into memory");
			
		} catch (Exception ex) { log.warning("[Simple Worlds] Error Reading Config - " + ex); }
		
	}
	
}
