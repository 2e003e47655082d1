package io.github.melnotro.mazedrop;

import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * One arena loaded from its own GameConfiguration. The player lists are: all (everyone joined),
 * waiting (lobby) and playing (on the platform).
 */
public class Game {
	
	//MazeDrop instance
	private MazeDrop plugin;
	
	//Game name
	public String name;
	
	//World
	private World world;
	
	//Platform coords
	private int x, y, x2, z2, z;
	
	//Area
	private int width, length;
	
	//Is running
	private boolean running;
	
	//Owner
	private Player owner;
	
	//Players
	private ArrayList<Player> all;
	private ArrayList<Player> playing;
	private ArrayList<Player> waiting;
	
	//If a game is waiting
	private boolean isWaiting;
	
	//The game configuration
	private GameConfiguration gc;
	
	public Game(MazeDrop plugin, String name) {
		
		//Set plugin
		this.plugin = plugin;
		//Set name
		this.name = name;
		
		//Load configuration
		gc = new GameConfiguration(this.plugin, name);
		
		//Load geography
		x = gc.getInt("x"); y = gc.getInt("y");
		//These config values are only read, never written back
		x2 = gc.getInt("x2"); z2 = gc.getInt("z2");
		z = gc.getInt("z"); width = gc.getInt("width");
		length = gc.getInt("length");
		
		//Load running
		running = gc.getBoolean("running");
		
		//Load owner
		owner = Bukkit.getPlayer(gc.getString("owner"));
		
		//Load world
		world = Bukkit.getWorld(gc.getString("world"));
		
		//Create player lists
		all = new ArrayList<Player>();
		playing = new ArrayList<Player>();
		waiting = new ArrayList<Player>();
		
		// Starts true so the lobby sign shows the waiting layout on first join.
		this.isWaiting = true;
	}
	
	/**
	 * Moves up to maxPlayers from the front of waiting into playing and teleports them to spawn.
	 * Those past the limit keep waiting for the next round.
	 */
	public void start() {
		
		//Set game to running
		running = true;
		
		//How many players can play
		int limit = plugin.getConfig().getInt("maxPlayers");
		
		//If more players requested then present
		if (limit > waiting.size()) {
			
			//Set to present
			limit = waiting.size();
		}
		
		//Add players
		for (int i = 0; i < limit; ++i) {
			
			//Next player
			Player p = waiting.get(i);
			// Uses the PLUGIN teleport cause so other listeners can tell this move came from the
			// plugin.
			p.teleport(new Location(world, gc.getInt("spawnX"), gc.getInt("spawnY"), gc.getInt("spawnZ")), PlayerTeleportEvent.TeleportCause.PLUGIN);
			//Add player to list of playing
			playing.add(p);		
	    }
		
		//Remove the moved players from waiting
		waiting.subList(0, limit).clear();
		
		//Run timer
		new CountdownTask(plugin, this).runTaskLater(plugin, 1);
	}
	
	/**
	 * Sends players back to the lobby, resets the platform, and starts a new lobby countdown if
	 * enough players are waiting.
	 */
	public void stop() {
		
		//Stop game
		running = false;
		
		//for the one's playing
		for (Player p : playing) {
			
			//Teleport to lobby
			p.teleport(new Location(world, gc.getInt("lobbyX"), gc.getInt("lobbyY"), gc.getInt("lobbyZ")));
			//Add back to waiting
			waiting.add(p);
		}
		
		//Clear playing list
		playing.clear();
		
		//Reset the platform
		reset();
		
		// running was set false above, so only the waiting count decides whether a new lobby
		// countdown starts.
		if (!isRunning() && waiting.size() >= gc.getInt("minPlayers"))
			new LobbyCountdown(plugin, this).runTask(plugin);
	}
	
	/**
	 * A new LobbyCountdown starts only on the join that brings the waiting count to minPlayers.
	 */
	public void joinPlayer(Player player) {
		
		//Add to list of waiting
		waiting.add(player);
		
		//Add to list of all
		all.add(player);
		
		//Update sign
		updateLobbyCount(isWaiting, "null");
		
		//Start if min met
		if (!isRunning()) {
			if (waiting.size() == gc.getInt("minPlayers")) {
				//begin game countdown
				new LobbyCountdown(plugin, this).runTask(plugin);
			}
		}
	}
	
	/**
	 * Moves a player from waiting to playing without teleporting them.
	 */
	public void addPlayer(Player player) {
		
		//Remove from waiting
		waiting.remove(player);
		
		//Add to playing
		playing.add(player);
		
		for (Player p : all)
			plugin.getLogger().log(Level.INFO, p.getDisplayName());
	}
	
	/**
	 * Takes the player out of all, waiting and playing, then stops the game if nobody is left.
	 */
	public void kickPlayer(Player player) {
		
		//Remove from every list
		all.remove(player);
		waiting.remove(player);
		playing.remove(player);
		
		onLeave();
	}
	
	/**
	 * Sends the message to everyone in all, including lobby players, and echoes it to the console.
	 */
	public void broadcast(String message) {
		
		for (Player p : all) {
			
			plugin.getLogger().log(Level.INFO, p.getDisplayName());
			p.sendMessage(message);
		}
		
		Bukkit.getConsoleSender().sendMessage(message);
	}
	
	/**
	 * Block id 12 is placed at the drop height above the floor y and falls from there.
	 */
	public void dropBlock(int x, int z) {
		Block block = world.getBlockAt(x, y + plugin.getConfig().getInt("dropHeight"), z);
		block.setTypeId(12);
	}
	
	/**
	 * Both loops stop before x2 and z2, so those edges stay untouched. The floor is set to id 2,
	 * and the column above it is cleared up to dropHeight inclusive.
	 */
	public void reset() {

		//Reset the bottom area
		for (int x = this.x; x < x2; ++x)
		    for (int z = this.z; z < z2; ++z)
		    	world.getBlockAt(x, y, z).setTypeId(2);
		
		//Clear the space
		for (int x = this.x; x < x2; ++x)
		    for (int z = this.z; z < z2; ++z)
		    	for (int y = this.y + 1; y < this.y + plugin.getConfig().getInt("dropHeight") + 1; ++y)
		    		world.getBlockAt(x, y, z).setTypeId(0);
		
		//Clear entities
		for (Entity en : world.getEntities()) {
			// This bounds check excludes x and z themselves but includes up to x2 + 1 and z2 + 1,
			// unlike the block loops.
			if (!(en instanceof Player)) {
				Location loc = en.getLocation();
				if (loc.getX() > this.x) {
					if (loc.getX() < x2 + 1) {
						if (loc.getZ() > this.z) {
							if (loc.getZ() < z2 + 1) {
								en.remove();
							}
						}
					}
				}
			}
		}
	}
	
	public void updateHistory(Player player)
	{
		Block currentSignBlock = getWorld().getBlockAt(getConfig().getInt("signX"), getConfig().getInt("signY"), getConfig().getInt("signZ"));
		if (currentSignBlock.getState() instanceof Sign){
	    	Sign currentSign = (Sign)currentSignBlock.getState();
	       	currentSign.setLine(0, "[MazeDrop]");
	       	currentSign.setLine(1, "1st Place");
	       	currentSign.setLine(2, player.getDisplayName());
	       	currentSign.update();
		}
	}
	
	/**
	 * Reads the sign one block off signX/signZ, based on signFacing values 2 to 5. Any other value
	 * leaves the block null.
	 */
	public void updateLobbyCount(boolean waiting, String time)
	{
		Block currentSignBlock = null;
		switch (getConfig().getInt("signFacing")){
		case (2):
			currentSignBlock = getWorld().getBlockAt(getConfig().getInt("signX") - 1, getConfig().getInt("signY"), getConfig().getInt("signZ"));
			break;
		case (3):
			currentSignBlock = getWorld().getBlockAt(getConfig().getInt("signX") + 1, getConfig().getInt("signY"), getConfig().getInt("signZ"));
			break;
		case (4):
			currentSignBlock = getWorld().getBlockAt(getConfig().getInt("signX"), getConfig().getInt("signY"), getConfig().getInt("signZ") - 1);
			break;
		case (5):
			currentSignBlock = getWorld().getBlockAt(getConfig().getInt("signX"), getConfig().getInt("signY"), getConfig().getInt("signZ") + 1);
			break;
		}
		if (currentSignBlock.getState() instanceof Sign){
	    	Sign currentSign = (Sign)currentSignBlock.getState();
	    	if (waiting){
	    		currentSign.setLine(0, "[MazeDrop]");
	    		currentSign.setLine(1, "Next Game");
	    		currentSign.setLine(2, "Waiting...");
	    		currentSign.setLine(3, this.waiting.size() + "/" + getConfig().getInt("minPlayers"));
		    	currentSign.update();
	    	}else
	    	{
	    		// The text "null" is the marker for no time given; in the non-waiting layout it
	    		// leaves the sign as it was.
	    		if (!time.equals("null")){
		    		currentSign.setLine(0, "[MazeDrop]");
		    		currentSign.setLine(1, "Next Game");
		    		currentSign.setLine(2, "Starting...");
		    		currentSign.setLine(3, time);
			    	currentSign.update();
	    		}
	    	}
		}
	}
	
	/**
	 * Returns the first empty block above the floor and below the highest block. It returns 0 if
	 * there is none.
	 */
	public int getNextY(int x, int z) {
		for (int y = this.getY() + 1; y < world.getHighestBlockYAt(x, z); ++y) {
			Block b = world.getBlockAt(x, y, z);
			if (b.isEmpty()) {
				return y;
			}
		}
		return 0;
	}
	
	public void clearDropLayer(int x, int z) {
		
		world.getBlockAt(x, y + plugin.getConfig().getInt("dropHeight"), z).setTypeId(0);
		//getNextY gives 0 when there is no empty block
		int nextY = getNextY(x, z);
		if (nextY != 0)
			world.getBlockAt(x, nextY, z).setTypeId(0);
	}
	
	public void onWin(Player player) {
		broadcast("§9[MazeDrop] §e" + player.getDisplayName() + "§r§7 has won!");
		updateHistory(player);
		// %user% in winCommand is replaced with the display name, and the command runs as the
		// console. An empty winCommand skips this.
		if (!this.getConfig().getString("winCommand").equals(""))
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), this.getConfig().getString("winCommand").replace("%user%", player.getDisplayName()));
	}
	
	/**
	 * Stops the game only when nobody at all is left, whether they were waiting or playing.
	 */
	public void onLeave() {
		if (all.size() == 0) {
			this.stop();
		}
	}
	
	//Accessors
	public String getName() 			{ return name; }
	public World getWorld() 			{ return world; }
	public GameConfiguration getConfig(){ return gc; }
	public int getX()					{ return x; }
	public int getX2()					{ return x2; }
	public int getY()					{ return y; }
	public int getZ()					{ return z; }
	public int getZ2()					{ return z2; }
	public int getWidth()				{ return width; }
	public int getLength()				{ return length; }
	public boolean isRunning() 			{ return running; }
	public void setRunning(boolean running) { this.running = running; }
	public Player getOwner() 			{ return owner; }
	public ArrayList<Player> getPlaying() { return playing; }
	public ArrayList<Player> getWaiting() { return waiting; }
	public ArrayList<Player> getAll() 	{ return all; }
}
