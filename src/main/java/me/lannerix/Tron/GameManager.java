package me.lannerix.Tron;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class GameManager implements Listener {
	int taskID;
		
	private int getTaskID() {
		return taskID;
	}
	
	public Tron plugin;

	public GameManager(Tron tron) {
		plugin = tron;
	}
	

	
	String tronHeader = ChatColor.WHITE + "[" + ChatColor.BLUE + "TRON" + ChatColor.WHITE + "]";

	
	public void join(CommandSender s, Command cmd, String[] args) {
		Player p = (Player)s;
		
		if(Tron.allowJoin==true) { //Lets player join the game while joining is open.
			
			// Players are tracked by name, so the same name cannot join twice.
			if(!Tron.gamePlayerList.contains(p.getName())) {
				Tron.gamePlayerList.add(p.getName());
				p.sendMessage(ChatColor.BLUE + "You have been added to the game!");
		
				//Teleports player to lobby.
				World lobbyWorld = plugin.getServer().getWorld(this.plugin.getConfig().getString("lobbySpawn.World"));
				double xLobby = this.plugin.getConfig().getDouble("lobbySpawn.X");
				double yLobby = this.plugin.getConfig().getDouble("lobbySpawn.Y");
				double zLobby = this.plugin.getConfig().getDouble("lobbySpawn.Z");
				float lobbyPitch = (float)this.plugin.getConfig().getDouble("lobbySpawn.Pitch");
				float lobbyYaw = (float)this.plugin.getConfig().getDouble("lobbySpawn.Yaw");
		
				Location lobby = new Location(lobbyWorld,xLobby,yLobby,zLobby,lobbyYaw,lobbyPitch);
				p.teleport(lobby);
				
				// Counts the joining player, since they are already added. 1 player gives 1
				// (blue), 2 gives 1 (blue full, so red), 3 gives 2 (blue again). Teams stay within
				// one player of each other.
				int average = (int)Math.ceil(Tron.gamePlayerList.size()/2.0); //Average = # of players per team
				
				//Qualifications for a balanced team:
				//Blue team has to be less than total team/2
			
				if(Tron.blue.size() < average) { //Adds to Blue team
					// Stops a name that is already on a team from being added twice.
					if(!Tron.blue.contains(p.getName()) && !Tron.red.contains(p.getName())) {
						Tron.blue.add(p.getName());
					
						p.sendMessage(ChatColor.BLUE + "You have been added to the " + ChatColor.AQUA + "blue"
								+ ChatColor.BLUE + " team!");
					}
				} else if(Tron.red.size()<average) {	//Adds to Red team
					if(!Tron.blue.contains(p.getName()) && !Tron.red.contains(p.getName())) {
						Tron.red.add(p.getName());
						p.sendMessage(ChatColor.BLUE + "You have been added to the " + ChatColor.RED + "red"
								+ ChatColor.BLUE + " team!");
					}
				}
			} else {
				p.sendMessage(ChatColor.RED + "You are already a part of Tron!");
			}
		} else {
			p.sendMessage(ChatColor.RED + "The game has already started!");
		}

	}

	public void leave(CommandSender s, Command cmd, String[] args) {
		Player p = (Player)s;
		//Check if they are in a game.
		
		if(Tron.gamePlayerList.contains(p.getName())) {
			p.sendMessage(ChatColor.RED + "You have left the game!");
			Tron.gamePlayerList.remove(p.getName());
			Tron.blue.remove(p.getName());
			Tron.red.remove(p.getName());	
		} else {
			p.sendMessage(ChatColor.RED + "You are not in a game of Tron!");
		}
		
	}
	
	public void gameTimer() {
		Tron.allowJoin = true; //Lets players join until the game begins
		// Delay 0 and period 20 ticks, so the player count is checked about once a second until it
		// reaches two.
		this.taskID = this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			// Shadows the outer field. The id exists only once scheduleSyncRepeatingTask returns,
			// so it is read on the first run rather than when this object is built.
			int taskID = -1;
			@Override 
			public void run() {
				
				if(taskID == -1) {
					taskID = getTaskID();
				}
				
				if(Tron.gamePlayerList.size() >= 2) { //Game requires at least 2 players to start a game.
					
					// Cancelled before the countdown is scheduled, so reaching two players starts
					// only one countdown.
					plugin.getServer().getScheduler().cancelTask(taskID);
				
					//Instructions broadcast to the whole server.
					Bukkit.broadcastMessage(tronHeader + ChatColor.BLUE + " A new game will start in " + 
							plugin.getConfig().getLong("beginTime") + " seconds!");
					Bukkit.broadcastMessage(tronHeader + ChatColor.BLUE + " Do /tron join to join the game!");
					
					//Begins game after the beginTime passes (found in config file).
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						// This runs beginTime * 20 ticks after the announcement (20 ticks a
						// second). For example, beginTime 30 gives a delay of 600 ticks.
						@Override 
						public void run() {
						//Teleports players to their respective spawns.
						World worldBlue =  plugin.getServer().getWorld(plugin.getConfig().getString("blueSpawn.World"));
						double xBlue = plugin.getConfig().getDouble("blueSpawn.X");
						double yBlue = plugin.getConfig().getDouble("blueSpawn.Y");
						double zBlue = plugin.getConfig().getDouble("blueSpawn.Z");
						float bluePitch = (float)plugin.getConfig().getDouble("blueSpawn.Pitch");
						float blueYaw = (float)plugin.getConfig().getDouble("blueSpawn.Yaw");
						
						World worldRed =  plugin.getServer().getWorld(plugin.getConfig().getString("redSpawn.World"));
						double xRed = plugin.getConfig().getDouble("redSpawn.X");
						double yRed = plugin.getConfig().getDouble("redSpawn.Y");
						double zRed = plugin.getConfig().getDouble("redSpawn.Z");
						float redPitch = (float)plugin.getConfig().getDouble("redSpawn.Pitch");
						float redYaw = (float)plugin.getConfig().getDouble("redSpawn.Yaw");
						
						Location blueSpawn = new Location(worldBlue, xBlue, yBlue, zBlue, blueYaw, bluePitch);
						Location redSpawn = new Location(worldRed, xRed, yRed, zRed, redYaw, redPitch);
						
						//Teleports blue players.
						for(String player: Tron.blue) { //Teleports players on team blue to their spawn
							Bukkit.getPlayer(player).teleport(blueSpawn);
						}
						//Teleports red players.
						for(String player: Tron.red) { //Teleports players on team red to their spawn
							Bukkit.getPlayer(player).teleport(redSpawn);
						}
						// Joining closes only after teleporting, so anyone who joins during the
						// countdown is still placed on a team and sent to a spawn.
						Tron.allowJoin = false; //Doesn't let players join during game.

						}
					}, plugin.getConfig().getLong("beginTime") * 20);	
				}
			}
		}, 0L, 20L);
	}
	
	public void setSpawn(CommandSender s, Command cmd, String[] args) {
		Player p = (Player)s;
		Location loc = p.getLocation();
		
		// args[1] is read below, so it must exist. /tron setspawn alone stops here.
		if(args.length < 2) { //No spawn name given.
			p.sendMessage(ChatColor.BLUE + "Unknown argument, please say /tron help");
			return;
		}
		
		if(args[1].equalsIgnoreCase("blue")) { //Sets where players of blue team spawn
			this.plugin.getConfig().set("blueSpawn.World", loc.getWorld().getName());
			this.plugin.getConfig().set("blueSpawn.X", loc.getX());
			this.plugin.getConfig().set("blueSpawn.Y", loc.getY());
			this.plugin.getConfig().set("blueSpawn.Z", loc.getZ());
			this.plugin.getConfig().set("blueSpawn.Yaw", loc.getYaw());
			this.plugin.getConfig().set("blueSpawn.Pitch", loc.getPitch());
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.BLUE + "You have set the " + 
					ChatColor.AQUA + "blue" + ChatColor.BLUE + " spawn!");
			
		} else if(args[1].equalsIgnoreCase("red")){ //Sets where players of red team spawn
			this.plugin.getConfig().set("redSpawn.World", loc.getWorld().getName());
			this.plugin.getConfig().set("redSpawn.X", loc.getX());
			this.plugin.getConfig().set("redSpawn.Y", loc.getY());
			this.plugin.getConfig().set("redSpawn.Z", loc.getZ());
			this.plugin.getConfig().set("redSpawn.Yaw", loc.getYaw());
			this.plugin.getConfig().set("redSpawn.Pitch", loc.getPitch());
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.BLUE + "You have set the " + 
					ChatColor.RED + "red" + ChatColor.BLUE + " spawn!");
		}  else if(args[1].equalsIgnoreCase("lobby")) { //Sets lobby spawn
			this.plugin.getConfig().set("lobbySpawn.World", loc.getWorld().getName());
			this.plugin.getConfig().set("lobbySpawn.X", loc.getX());
			this.plugin.getConfig().set("lobbySpawn.Y", loc.getY());
			this.plugin.getConfig().set("lobbySpawn.Z", loc.getZ());
			this.plugin.getConfig().set("lobbySpawn.Yaw", loc.getYaw());
			this.plugin.getConfig().set("lobbySpawn.Pitch", loc.getPitch());
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.BLUE + "You have set the " + 
					ChatColor.YELLOW + "lobby" + ChatColor.BLUE + " spawn!");
		} else if(!(args[1].equalsIgnoreCase("blue")) || !(args[1].equalsIgnoreCase("red")) || 
				!(args[1].equalsIgnoreCase("lobby"))){
			p.sendMessage(ChatColor.BLUE + "Unknown argument, please say /tron help"); //Error message.
		}
		
	}
	
	@EventHandler
	public void setWoolEffect(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location loc = event.getFrom().clone(); //Location loc is a block below the player
		// Lowers the copy held in loc by one to look at the block the player is standing on.
		loc.setY(loc.getY() - 1);
		Location from = event.getFrom(); //From and to allow the function to know if they're walking
		Location to = event.getTo();
		
		World world = loc.getWorld();
		Block block = world.getBlockAt(loc);
		
		// The int cast drops the fraction. Moves inside the same whole X and Z, such as turning or
		// jumping in place, are ignored, so each step paints at most once.
		int fromX = (int)from.getX(); //Int removes decimals means blocks can be set only once instead of multiple times
		int fromZ = (int)from.getZ();
		int toX = (int)to.getX();
		int toZ = (int)to.getZ();
		

		if((toX != fromX) || (toZ != fromZ)) { //Only when the player has moved horizontally
			if(Tron.blue.contains(player.getName())) { //Player is part of the blue team
				// Only obsidian is painted. A block already turned to diamond or redstone is left
				// alone, so the trail is drawn only on an obsidian floor.
				if(block.getType() == Material.OBSIDIAN) { //If the block where the player is standing is obsidian, change it to diamond
					block.setType(Material.DIAMOND_BLOCK);
					Location location = block.getLocation();
					// Keeps each location listed once, so the reset after a game sets every block
					// back to obsidian a single time.
					if(!Tron.blocksChanged.contains(location)) { //Adds the change of block to a list that's pulled from later.
					Tron.blocksChanged.add(location);
					}		
				}
			} else if(Tron.red.contains(player.getName())) { //Player is part of the red team
				if(block.getType() == Material.OBSIDIAN) {
					block.setType(Material.REDSTONE_BLOCK);
					Location location = block.getLocation();
					if(!Tron.blocksChanged.contains(location)) {
					Tron.blocksChanged.add(location);
					}		
				}
			}
		}
	}
	
	@EventHandler
	public void setDeathEvent(PlayerMoveEvent event) {
		//Lobby location.
		World lobbyWorld = plugin.getServer().getWorld(plugin.getConfig().getString("lobbySpawn.World"));
		double xLobby = plugin.getConfig().getDouble("lobbySpawn.X");
		double yLobby = plugin.getConfig().getDouble("lobbySpawn.Y");
		double zLobby = plugin.getConfig().getDouble("lobbySpawn.Z");
		float lobbyPitch = (float)plugin.getConfig().getDouble("lobbySpawn.Pitch");
		float lobbyYaw = (float)plugin.getConfig().getDouble("lobbySpawn.Yaw");
		
		Location lobby = new Location(lobbyWorld,xLobby,yLobby,zLobby,lobbyYaw,lobbyPitch);

		//Checks to see the block is beneath the player.
		Player player = event.getPlayer();
		// Checks the block under the destination, so a player dies on stepping onto a trail. A copy,
		// so lowering it leaves the player's own destination alone.
		Location loc = event.getTo().clone(); 
		loc.setY(loc.getY() - 1);
		World world = loc.getWorld();
		Block block = world.getBlockAt(loc);
			
		//If the block beneath the player is red/blue, they will die.
		if(Tron.blue.contains(player.getName()) || Tron.red.contains(player.getName())) {
			// Either colour kills, whichever team laid it, as /tron howtoplay describes.
			if((block.getType() == Material.DIAMOND_BLOCK) || (block.getType() == Material.REDSTONE_BLOCK)) {
				// Health 0 counts as a death, so onDeathEvent removes the player from their team
				// and may end the game before the teleport below.
				player.setHealth(0);	//Kills player
				player.setHealth(20);	//Restores health
				player.teleport(lobby);	//Sends player back to lobby.
				
				//Harmless explosion effect where the player was.
				loc.getWorld().createExplosion(loc, 0F);
			} 

		}
	}
	
	@EventHandler
	public void onDeathEvent(PlayerDeathEvent event) {
		String player = event.getEntity().getName(); //Name of the player who died.
		
		//Lobby location.
		World lobbyWorld = plugin.getServer().getWorld(plugin.getConfig().getString("lobbySpawn.World"));
		double xLobby = plugin.getConfig().getDouble("lobbySpawn.X");
		double yLobby = plugin.getConfig().getDouble("lobbySpawn.Y");
		double zLobby = plugin.getConfig().getDouble("lobbySpawn.Z");
		float lobbyPitch = (float)plugin.getConfig().getDouble("lobbySpawn.Pitch");
		float lobbyYaw = (float)plugin.getConfig().getDouble("lobbySpawn.Yaw");
		
		Location lobby = new Location(lobbyWorld,xLobby,yLobby,zLobby,lobbyYaw,lobbyPitch);
				
		// Team and player lists hold names, so removal uses the name read above.
		if(event.getEntity() instanceof Player) {
			
			//Removes dead player from their team.
			if(Tron.blue.contains(player)) {
				Tron.blue.remove(player);
			}
			if(Tron.red.contains(player)) {
				Tron.red.remove(player);
			}
			
			//Removes player from gamePlayerList, leaving them.
			if(Tron.gamePlayerList.contains(player)) {
				Tron.gamePlayerList.remove(player);
			}
			
			//When the blue is eliminated from a game that has begun. Before that, gameTimer()'s check or
			//countdown is still pending, so no second one is started.
			if(!Tron.allowJoin && Tron.blue.size()==0) {
				event.setDeathMessage(ChatColor.BLUE + player + " was killed!"); //Broadcasts death message instead of whatever happened.
				
				//Goes through list of all online players and tells them red has won the game.
				for(Player online: Bukkit.getOnlinePlayers()) { //Goes through the online players.
					// The dead player was already removed above, so only remaining players get
					// this message and teleport.
					if(Tron.gamePlayerList.contains(online.getName())) { //Checks to see if they are in the game.
						online.sendMessage(ChatColor.RED + "Red " + ChatColor.BLUE + "has won this game of Tron!");
						online.teleport(lobby);
					}
				}
				
				//Turns the red and blue blocks back to obsidian
				for(Location loc : Tron.blocksChanged) { 
					// Must run before blocksChanged is cleared, or the painted blocks would stay
					// coloured.
					loc.getBlock().setType(Material.OBSIDIAN);
				}
							
				//Clears the list for everything. Resetting everything will allow the function of gameTimer()
				Tron.blue.clear();
				Tron.red.clear();
				Tron.gamePlayerList.clear();
			
				//Clears blocks for next game.
				Tron.blocksChanged.clear();

				//Players can join game list again, then new game will start.
				Tron.allowJoin = true;
				// Starts a fresh repeating check and overwrites taskID. The next game waits again
				// for two players.
				gameTimer();
				
			//When red is eliminated, blue has won.
			} else if(!Tron.allowJoin && Tron.red.size()==0) {
				event.setDeathMessage(ChatColor.BLUE + player + " was killed!");
				
				//Goes through list of all online players and tells them blue has won the game.
				for(Player online: Bukkit.getOnlinePlayers()) {
					if(Tron.gamePlayerList.contains(online.getName())) {
						online.sendMessage(ChatColor.AQUA + "Blue " + ChatColor.BLUE + "has won this game of Tron!");
						online.teleport(lobby);
					}
				}
				
				//Turns the red and blue blocks back to obsidian
				for(Location loc : Tron.blocksChanged) {
					loc.getBlock().setType(Material.OBSIDIAN);
				}
				
				//Resets everything for the next game.
				Tron.blue.clear();
				Tron.red.clear();
				Tron.gamePlayerList.clear();

				//Clears blocks.
				Tron.blocksChanged.clear();
				
				Tron.allowJoin = true;
				//Calls gameTimer() function, allowing for the next game to begin.
				gameTimer();
			} else {
				// Counted after the dead player's removal, so this is the number still playing.
				event.setDeathMessage(ChatColor.BLUE + player + " was killed! " 
			+ ChatColor.YELLOW + Tron.gamePlayerList.size()
			+ ChatColor.BLUE + " players left!");
			}
		}
	}
}
