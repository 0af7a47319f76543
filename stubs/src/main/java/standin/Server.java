// Stand-in for a Bukkit server: takes the working directory as the server folder, loads the
// default world and the plug-ins in plugins/, then runs what is typed on the standard input:
// "op NAME", or "NAME /command arg..." to run a command as player NAME, or as the console when
// NAME is "console".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	// The server console, which holds every permission.
	public static final CommandSender console = new CommandSender(){
		public boolean hasPermission(Permission permission){ return true; }
		public boolean isOp(){ return true; }
		public void sendMessage(String message){ System.out.println("console: " + message); }
	};
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		new File("plugins").mkdir();
		Bukkit.createWorld(new WorldCreator("world"));
		
		// Each command that a plugin.yml lists, with its plug-in and its usage.
		Map<String, JavaPlugin> owners = new HashMap<String, JavaPlugin>();
		Map<String, Object> usages = new HashMap<String, Object>();
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))){
			URLClassLoader loader = new URLClassLoader(new URL[]{ jar.toURI().toURL() }, Server.class.getClassLoader());
			Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
			for(String name : commands.keySet()){
				owners.put(name, plugin);
				usages.put(name, commands.get(name).get("usage"));
			}
			plugin.onEnable();
		}
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = reader.readLine()) != null){
			String[] words = line.trim().split("\\s+");
			if(words.length==2 && words[0].equals("op")){
				player(words[1]).setOp(true);
				continue;
			}
			String label = words.length>=2 && words[1].startsWith("/") ? words[1].substring(1) : "";
			String name = label.toLowerCase();
			if(!owners.containsKey(name)){
				System.out.println("Unknown command");
				continue;
			}
			CommandSender sender = words[0].equals("console") ? console : player(words[0]);
			// A command that returns false gets its usage shown, as a Bukkit server does.
			if(!owners.get(name).onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 2, words.length)))
				sender.sendMessage(String.valueOf(usages.get(name)).replace("<command>", label));
		}
	}
	
	/**
	 * The online player of that name, joining the server when first named.
	 */
	static Player player(String name){
		Player player = Bukkit.getPlayer(name);
		return player!=null ? player : new Player(name);
	}
	
}
