package io.github.melnotro.mazedrop;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps joined players inside MazeDrop's commands and removes them from every list when they die,
 * are kicked or quit.
 */
public class PlayerListener implements Listener {
    
    private MazeDrop plugin;
    
    public PlayerListener(MazeDrop plugin) {
    	
    	this.plugin = plugin;
    	
    	//Register events
    	plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
    	
    	//Check if player is in game
    	for (Game g : plugin.getGames()) {
    		
    		//Check if player is in this game
    		if (g.getAll().contains(e.getPlayer())) {
    			
    			//Stop all commands except /md and /mazedrop
    			String[] split = e.getMessage().split(" ");
    			
    			// Only the first word is compared, case-insensitively, so "/MD leave" passes while
    			// "/md2" is blocked.
    			if (!(split[0].equalsIgnoreCase("/md") || split[0].equalsIgnoreCase("/mazedrop"))) {
    				e.getPlayer().sendMessage("§9[MazeDrop] §cYou cannot perform commands while in game.");
    				e.getPlayer().sendMessage("§9[MazeDrop] §cPlease type §e/md leave §cfirst.");
    				e.setCancelled(true);
    			}
    		}
    	}
    }
    
    /**
     * A death counts as leaving. The player is dropped from every list and the game may stop if
     * all is now empty.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
    	
    	//Check if player is in a game
    	for (Game g : plugin.getGames()) {
    		
    		//If it is
    		if (g.getAll().contains(e.getEntity())) {
    			
    			//Remove the player
    			g.getAll().remove(e.getEntity());
    			
    			//Check if waiting
    			if (g.getWaiting().contains(e.getEntity()))
    				g.getWaiting().remove(e.getEntity());
    			
    			//Check if playing
    			if (g.getPlaying().contains(e.getEntity()))
    				g.getPlaying().remove(e.getEntity());
    			
    			g.onLeave();
    		}
    	}
    }
    
    /**
     * A kick is handled the same as a death or quit.
     */
    @EventHandler
    public void onLeave(PlayerKickEvent e) {
    	
    	//Check if player is in a game
    	for (Game g : plugin.getGames()) {
    		
    		//If it is
    		if (g.getAll().contains(e.getPlayer())) {
    			
    			//Remove the player
    			g.getAll().remove(e.getPlayer());
    			
    			//Check if waiting
    			if (g.getWaiting().contains(e.getPlayer()))
    				g.getWaiting().remove(e.getPlayer());
    			
    			//Check if playing
    			if (g.getPlaying().contains(e.getPlayer()))
    				g.getPlaying().remove(e.getPlayer());
    			
    			g.onLeave();
    		}
    	}
    }
    
    /**
     * A quit is handled the same way, so a disconnected player never remains in any list.
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
    	
    	//Check if player is in a game
    	for (Game g : plugin.getGames()) {
    		
    		//If it is
    		if (g.getAll().contains(e.getPlayer())) {
    			
    			//Remove the player
    			g.getAll().remove(e.getPlayer());
    			
    			//Check if waiting
    			if (g.getWaiting().contains(e.getPlayer()))
    				g.getWaiting().remove(e.getPlayer());
    			
    			//Check if playing
    			if (g.getPlaying().contains(e.getPlayer()))
    				g.getPlaying().remove(e.getPlayer());
    			
    			g.onLeave();
    		}
    	}
    }
}
