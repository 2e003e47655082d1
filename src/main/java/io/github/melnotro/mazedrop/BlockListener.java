package io.github.melnotro.mazedrop;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

/**
 * Listens for block and item events and blocks changes inside or near each game's platform.
 * Registers itself, so constructing it once is enough.
 */
public class BlockListener implements Listener { 
    
    //MazeDrop instance
    private MazeDrop plugin;
    
    public BlockListener(MazeDrop plugin) {
	this.plugin = plugin;
	
	//Register events
	plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    //Place Block
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
	// The margin is 3 blocks past each edge, so with x = 10 and x2 = 20 any X from 7.x to 22.x is
	// blocked for non-ops.
	Location loc = e.getBlock().getLocation();
	
	//Disallow near a game area unless op
	for (Game game : plugin.getGames())
	    if ((loc.getX() > game.getX() - 3) && (loc.getX() < game.getX2() + 3))
		if ((loc.getZ() > game.getZ() - 3) && (loc.getZ() < game.getZ2() + 3))
		    if (!e.getPlayer().isOp())
			e.setCancelled(true);
    }
    
    //Break Block
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
	// Same 3-block margin as placing, so non-ops can neither add nor remove blocks next to a
	// platform.
	Location loc = e.getBlock().getLocation();
	
	//Disallow near a game area unless op
	for (Game game : plugin.getGames())
	    if ((loc.getX() > game.getX() - 3) && (loc.getX() < game.getX2() + 3))
		if ((loc.getZ() > game.getZ() - 3) && (loc.getZ() < game.getZ2() + 3))
		    if (!e.getPlayer().isOp())
			e.setCancelled(true);
    }
    
    //Drop Block
    @EventHandler
    public void onBlockDrop(EntityChangeBlockEvent e) {
	// Only the 1-block margin applies here, since only falling blocks landing on the platform
	// matter.
	Location loc = e.getBlock().getLocation();
	
	//Turn landing sand into wool while the game runs
	for (Game game : plugin.getGames())
	    if ((loc.getX() > game.getX() - 1) && (loc.getX() < game.getX2() + 1))
		if ((loc.getZ() > game.getZ() - 1) && (loc.getZ() < game.getZ2() + 1))
		    if (game.isRunning()) {
		
			//Check if sand
			if (e.getTo().equals(Material.SAND)) {
	
			    //Cancel event
			    e.setCancelled(true);
	
			    //Store block
			    Block b = game.getWorld().getBlockAt((int) loc.getX(), (int) loc.getY(), (int)loc.getZ());
	
			    //Replace with wool
			    b.setTypeId(35);
	
			    //Different colours
			    switch (new Random().nextInt(3)){
			    // Each landed block picks one of three configured wool data values with equal
			    // chance; the config value is cast to a byte.
			    case 0:
				b.setData((byte)plugin.getConfig().getInt("woolOne"));
				break;
			    case 1:
				b.setData((byte)plugin.getConfig().getInt("woolTwo"));
				break;
			    case 2:
				b.setData((byte)plugin.getConfig().getInt("woolThree"));
				break;
			    }
			}
			    
		    //Game stopped: the first landing after a win sends the players back
		    } else if (!game.getPlaying().isEmpty()) game.stop();
    }
    
    //Drop Item
    @EventHandler
    public void onItemDrop(ItemSpawnEvent e) {
	// Cancels every item spawn within 1 block of a platform, running or not, so drops never pile
	// up there.
	Location loc = e.getLocation();
	
	//Disallow item spawns inside a game area
	for (Game game : plugin.getGames())
	    if ((loc.getX() > game.getX() - 1) && (loc.getX() < game.getX2() + 1))
		if ((loc.getZ() > game.getZ() - 1) && (loc.getZ() < game.getZ2() + 1))
		    e.setCancelled(true);
    }
}
