package me.lannerix.Tron;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Tron extends JavaPlugin{
	/**
	 * Shared by every GameManager instance, since all game state lives in these static fields.
	 */
	public static boolean allowJoin=true; //Lets players join. Set to false once a game begins after beginTime.
	public static ArrayList<Location> blocksChanged = new ArrayList<Location>(); //Cycles through these blocks when a game is over and sets it to obsidian.
	/**
	 * Entries are player names, not Player objects.
	 */
	public static ArrayList<String> gamePlayerList = new ArrayList<String>(); //Holds all players currently in the game, red or blue.
	public static ArrayList<String> red  = new ArrayList<String>(); //Holds all players of the red team.
	public static ArrayList<String> blue  = new ArrayList<String>(); //Holds all players of the blue team.

	String tronHeader = ChatColor.WHITE + "[" + ChatColor.BLUE + "TRON" + ChatColor.WHITE + "]";
	
	public void onEnable() {
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		// This listener is a separate instance from gameManager. The two share state only through
		// the static fields above.
		Bukkit.getServer().getPluginManager().registerEvents(new GameManager(this), this);		
		
		gameManager.gameTimer();
	}
	
	public void onDisable() {
		
	}
	
	/**
	 * Field initializers run when the plugin object is built, before onEnable, so gameManager is
	 * already set at the gameTimer call.
	 */
	private GameManager gameManager = new GameManager(this);

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		// Only players are handled, since GameManager casts the sender to Player.
		if(s instanceof Player) {
			if(cmd.getName().equalsIgnoreCase("tron")) {
				Player p = (Player)s;
				
				//Displays error message if player puts in nothing.
				if(args.length == 0) {
					p.sendMessage(tronHeader + ChatColor.BLUE + " Not enough arguements! Do /tron help for help!");
				
				//Various /tron help commands.
				} else if(args.length >= 1 && args.length <= 2) {
					if(args[0].equalsIgnoreCase("help")) {
						p.sendMessage(ChatColor.GRAY + "==" + tronHeader + ChatColor.GRAY + "==");
						p.sendMessage(ChatColor.GRAY + "Welcome to the offical Tron help guide!");
						p.sendMessage(ChatColor.GRAY + "==" +ChatColor.BLUE + "Commands" + ChatColor.GRAY + "==");
						p.sendMessage(ChatColor.GRAY + "/tron join - Joins a game.");
						p.sendMessage(ChatColor.GRAY + "/tron leave - Leaves the game.");					
						p.sendMessage(ChatColor.GRAY + "/tron howtoplay - Shows you how to play.");
						
						if(p.hasPermission("tron.admin")) {
							p.sendMessage(ChatColor.GRAY + "==" +ChatColor.BLUE + "Admin Commands" + ChatColor.GRAY + "==");
							p.sendMessage(ChatColor.GRAY + "/tron setspawn blue - Sets the spawnpoint for the blue team.");
							p.sendMessage(ChatColor.GRAY + "/tron setspawn red - Sets the spawnpoint for the red team.");
							p.sendMessage(ChatColor.GRAY + "/tron setspawn lobby - Sets the spawnpoint for the lobby.");
						}
						
					} else if(args[0].equalsIgnoreCase("join")) { //Joins a game.
						gameManager.join(s, cmd, args);						
					} else if(args[0].equalsIgnoreCase("leave")) { //Leaves a game.
						gameManager.leave(s, cmd, args);						
					} else if(args[0].equalsIgnoreCase("howtoplay")) { //Explains how to play.
						p.sendMessage(ChatColor.GRAY + "==" +ChatColor.BLUE + "How to Play" + ChatColor.GRAY + "==");
						p.sendMessage(ChatColor.GRAY + "The goal of the game is to kill the enemy team by making them run into your path of light (or blocks). When the enemy team runs into your path of light, they will die. But beware! If you run into your own path or a friend's path of light, you'll die!");
												
					} else if(args[0].equalsIgnoreCase("setspawn")) { //Sets a certain location for players of certain teams to spawn.
						// setspawn writes the config and saves it to disk, so it is limited to
						// tron.admin.
						if(p.hasPermission("tron.admin")) { //Only players with permission "tron.admin" can set spawn points.
							gameManager.setSpawn(s, cmd, args);
						} else if(!p.hasPermission("tron.admin")){ //Does not have permission, gives error message.
							p.sendMessage("You do not have permission to set spawn points.");
						}
					} else { //Unknown commands, gives error message.
						p.sendMessage("Unkown command, please say /tron help.");
					}

				} else if(args.length>2) { //If they put in too many arguements.
					p.sendMessage("Too many arguments!");
					
				}
			}
		}
		
		// Always true, so Bukkit never shows the command's usage text.
		return true;
	}
}
