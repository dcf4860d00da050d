/*
 * Plays a villager-hurt sound, and optionally sends a gold "Hey!" message, to a player who
 * left-clicks a block of a chosen material, or any block when the all-blocks setting is on. The
 * three settings live in fields shared by the listener and the commands. Each is stored as one
 * line in block.txt, all.txt or msg.txt under the data folder. onEnable registers the listener and
 * loads those files. The Hey, Heyall and Heymsg commands change a setting, truncate its file and
 * then append the new value through a cached writer.
 */
package us.elbenex.Handler.Hey;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Handler extends JavaPlugin {
	
	/**
	 * Holds one append-mode writer per file, kept open and reused across calls; File keys match by
	 * pathname.
	 */
	public static HashMap<File, BufferedWriter> writers = new HashMap<File, BufferedWriter>();
	
	/**
	 * Material name compared through Material.getMaterial; onEnable sets it to HAY_BLOCK when
	 * block.txt is missing or empty, and the Hey command replaces it with the raw argument.
	 */
	String block;
	/**
	 * allblocks and msg start false and are set from the last line of all.txt and msg.txt in
	 * onEnable, then flipped by Heyall and Heymsg.
	 */
	boolean allblocks;
	boolean msg;
	
	/**
	 * Returns the cached writer for f or opens one with append true so earlier content is kept; on
	 * any exception it prints the trace and returns null, so the caller's write throws inside the
	 * caller's own catch.
	 */
	public BufferedWriter getBufferedWriter(File f){
	try{
	@SuppressWarnings("resource")
	BufferedWriter returns = null;
	if (writers.containsKey(f))
	{
	returns = writers.get(f);
	}
	else
	{
	returns = new BufferedWriter(new FileWriter(f, true));
	writers.put(f, returns);
	}
	return returns;
	}
	catch(Exception e){
	e.printStackTrace();
	return null;	
	}
	}
	
	public void logToFile(File f, String message){
		// Ensures block.txt exists in the data folder whatever f is; the message itself goes to f,
		// which is not created here.
		File block = new File(getDataFolder(), "block.txt");
		if(!block.exists()) {
            //noinspection ResultOfMethodCallIgnored
            block.getParentFile().mkdirs();
			try {
				//noinspection ResultOfMethodCallIgnored
                block.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		try 
        {	
			BufferedWriter br = getBufferedWriter(f);
        	br.write(message);
	        br.newLine();
    		// Flushing after each line puts the value on disk at once, since the writer stays open
    		// in the map.
    		br.flush();
        } 
        catch(Exception e){
    		e.printStackTrace();
        	
        }
	}
	
	public void logToFileP(File f, String message){
		// Unlike logToFile, this creates f itself, with its folders, before writing.
		if(!f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.getParentFile().mkdirs();
			try {
				//noinspection ResultOfMethodCallIgnored
                f.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		try 
        {	
			BufferedWriter br = getBufferedWriter(f);
        	br.write(message);
	        br.newLine();
    		br.flush();
        } 
        catch(Exception e){
    		e.printStackTrace();
        	
        }
	}
	
	/**
	 * Opening with append false truncates the file to zero length, and closing at once leaves it
	 * empty for the next append.
	 */
	public void eraseFileA(File f){
		try {
			new FileWriter(f, false).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void eraseFileM(File f){
		try {
			new FileWriter(f, false).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void eraseFile(File f){
		try {
			new FileWriter(f, false).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inner class, so each event reads the plugin's current block, allblocks and msg; the two
	 * checks never both fire because allblocks is either false or true.
	 */
	public class EventsHandler implements Listener {
		@EventHandler(priority = EventPriority.HIGHEST)
		public void playerInteract(PlayerInteractEvent e){
			if (e.getAction() == Action.LEFT_CLICK_BLOCK && allblocks == false)
				if (e.getClickedBlock().getType() == Material.getMaterial(block)){
					Player player = e.getPlayer();
					// Sound is played at the player's own location with volume 1 and pitch 1.
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_HURT, 1, 1);
					if (msg){		
						player.sendMessage(ChatColor.GOLD + "Hey!");
					}
				}
			if (e.getAction() == Action.LEFT_CLICK_BLOCK && allblocks == true){
				Player player = e.getPlayer();
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_HURT, 1, 1);
				if (msg){		
					player.sendMessage(ChatColor.GOLD + "Hey!");
				}
			}
		}

	}
	    
	    public void onEnable(){
	    	File block = new File(getDataFolder(), "block.txt");
	    	File all = new File(getDataFolder(), "all.txt");
	    	File Msg = new File(getDataFolder(), "msg.txt");
	    	File folder = new File(getDataFolder() + "/");
	    	if (!folder.exists()) {
	    		folder.mkdir();
	    	}
	        // Registered before the settings load; the handler only reads the fields when events
	        // arrive.
	        getServer().getPluginManager().registerEvents(new EventsHandler(), this);
	        String read = null;
			BufferedReader buf = null;
	        // A missing all.txt is created empty and allblocks keeps its default false; an
	        // existing empty file also leaves it false.
	        if(!all.exists()) {
                //noinspection ResultOfMethodCallIgnored
                all.getParentFile().mkdirs();
				try {
					//noinspection ResultOfMethodCallIgnored
                    all.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
	        else if (all.length() != 0)
	        {
	        //ENable getting all block value
	        	try {
					 buf = new BufferedReader(new FileReader(all));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
	        	try {
					// Every line is parsed and the last wins; parseBoolean gives true only for
					// "true" in any case, so "yes" reads as false.
					while((read = buf.readLine()) != null){
						allblocks = Boolean.parseBoolean(read);
			        }
					buf.close();
				} catch (IOException e) {}
	        }
	        if(!Msg.exists()) {
                //noinspection ResultOfMethodCallIgnored
                Msg.getParentFile().mkdirs();
				try {
					//noinspection ResultOfMethodCallIgnored
                    Msg.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
	        else if (Msg.length() != 0)
	        {
				//ENable getting msg value
				try {
					buf = new BufferedReader(new FileReader(Msg));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				try {
					while((read = buf.readLine()) != null){
						msg = Boolean.parseBoolean(read);
					}
					buf.close();
				} catch (IOException e) {}
			}
	        // Example: block.txt with lines STONE then DIRT leaves block as DIRT, since only the
	        // last line is kept.
	        if (!block.exists()) 
	        {
	            this.block = "HAY_BLOCK";
	            //noinspection ResultOfMethodCallIgnored
                block.getParentFile().mkdirs();
				try {
					//noinspection ResultOfMethodCallIgnored
                    block.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
	        else if (block.length() == 0) 
	        {
	            this.block = "HAY_BLOCK";
			}
	        else
	        {
	        	try {
					 buf = new BufferedReader(new FileReader(block));
	        	} catch (FileNotFoundException e1) {
	        		e1.printStackTrace();
	        	}
	        	try {
					while((read = buf.readLine()) != null){
			            	this.block = read;
			        }
					buf.close();
	        	} catch (IOException e) {
	        		e.printStackTrace();
				}
	        }
	    }

	private BufferedWriter getBufferedReader(File block) {
		return null;
	}

		/**
		 * Each command name is checked separately; always returning true keeps Bukkit from
		 * printing usage text.
		 */
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
		{
			File block = new File(getDataFolder(), "block.txt");
	    	File all = new File(getDataFolder(), "all.txt");
	    	File Msg = new File(getDataFolder(), "msg.txt");
			if (cmd.getName().equalsIgnoreCase("Hey")) 
			{
				// Only players can change the block, and args[0] is stored without checking that
				// it names a material.
				if (sender instanceof Player) 
				{ 
					if(args.length == 0){
						sender.sendMessage(ChatColor.AQUA + "/Hey [block]");
					}
					else if (args[0] != null)
					{
						this.block = args[0];
						// Truncating first, then appending, leaves block.txt holding just the new
						// name.
						eraseFile(block);
						logToFile(block, this.block);
					}
				}
			}
			if(cmd.getName().equalsIgnoreCase("Heyall"))
			{
				String read = null;
	        	BufferedReader buf = null;
	        	// Example: all.txt holding true makes allblocks false; an empty file flips the
	        	// in-memory value instead. Console senders can toggle too but get no reply.
	        	if (all.length() != 0)
		        {
		        //ENable getting all block value
		        	try {
						 buf = new BufferedReader(new FileReader(all));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
		        	try {
						while((read = buf.readLine()) != null){
							// The last line is negated; an empty file negates the current value below.
							allblocks = !Boolean.parseBoolean(read);
				        }
						buf.close();
					} catch (IOException e) {}
		        }
	        	else
	        	{
	        		allblocks = !allblocks;
	        	}
	        	// The old value is cleared and the new one written, so the next toggle reads it
	        	// back.
	        	eraseFileA(all);
	        	logToFileP(all, Boolean.toString(allblocks));
	        	if (sender instanceof Player) 
	        	{
	        		sender.sendMessage(ChatColor.GREEN + "Toggled all blocks. Current setting: " + allblocks);
	        	}
			}
			if(cmd.getName().equalsIgnoreCase("Heymsg"))
			{
				String read = null;
	        	BufferedReader buf = null;
	        	 // Heymsg follows the same read, negate, truncate and rewrite steps as Heyall, on
	        	 // msg.txt.
	        	 if (Msg.length() != 0)
			        {
			        //ENable getting msg value
			        	try {
							 buf = new BufferedReader(new FileReader(Msg));
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
			        	try {
							while((read = buf.readLine()) != null){
								// Same rule as for allblocks: any text other than "true", in any case,
								// reads as false and so flips to true.
								msg = !Boolean.parseBoolean(read);
					        }		
							buf.close();
						} catch (IOException e) {
							sender.sendMessage("exceptino");
						}
			        }
	        	 else
	        	 {
	        		 msg = !msg;
	        	 }
	        	eraseFileM(Msg);
	        	logToFileP(Msg, Boolean.toString(msg));
	        	if (sender instanceof Player) 
	        	{
	        		sender.sendMessage(ChatColor.GREEN + "Toggled messages for blocks. Current setting: " + msg);
	        	}
			}
			return true;
		}
	}
