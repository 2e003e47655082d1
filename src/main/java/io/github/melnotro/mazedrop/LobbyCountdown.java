package io.github.melnotro.mazedrop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Lobby countdown from 2 minutes. Game.start runs at the 15-second mark and hands off to
 * CountdownTask's own 15-second count.
 */
public class LobbyCountdown extends BukkitRunnable {
    
    private MazeDrop plugin;

    private Game game;
    
    public LobbyCountdown(MazeDrop plugin, Game game) {
	this.plugin = plugin;
	this.game = game;
    }
    
    @Override
    public void run() {
	
	// The delays are offsets from now: 0, 1200, 1800 and 2100 ticks (20 a second), so the last
	// lands 15 s before the nominal 2 minutes.
	
	//2min countdown
	new BukkitRunnable() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a2 minute§7.");
		    game.updateLobbyCount(false,"2min");
		}
	    }.runTaskLater(plugin, 0L);
	
	//1min countdown
	new BukkitRunnable() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a1 minute§7.");
		    game.updateLobbyCount(false, "1min");
		}
	    }.runTaskLater(plugin, 1200L);
	
	//30s countdown
	new BukkitRunnable() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a30 seconds§7.");
		    game.updateLobbyCount(false, "30sec");
		}
	    }.runTaskLater(plugin, 1800L);
	
	//15s countdown
	new BukkitRunnable() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a15 seconds§7.");
		    game.updateLobbyCount(false, "15sec");
		    // Runs on the server thread. A countdown left from an emptied lobby, or from before the
		    // game started, does not start it.
		    if (!game.isRunning() && !game.getWaiting().isEmpty())
			game.start();
		}
	    }.runTaskLater(plugin, 2100L);
    }
}
