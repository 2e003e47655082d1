package io.github.melnotro.mazedrop;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Lobby countdown from 2 minutes. Game.start runs at the 15-second mark and hands off to
 * CountdownTask's own 15-second count.
 */
public class LobbyCountdown extends BukkitRunnable {
    
    private MazeDrop plugin;

    private Game game;
    
    private Timer t;
    
    public LobbyCountdown(MazeDrop plugin, Game game) {
	this.plugin = plugin;
	this.game = game;
    }
    
    @Override
    public void run() {
	
	// The delays are offsets from now: 0 ms, 60000 ms, 90000 ms and 105000 ms, so the last lands
	// 15 s before the nominal 2 minutes.
	t = new Timer();
	
	//2min countdown
	t.schedule(new TimerTask() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a2 minute§7.");
		    game.updateLobbyCount(false,"2min");
		}
	    }, 0L);
	
	//1min countdown
	t.schedule(new TimerTask() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a1 minute§7.");
		    game.updateLobbyCount(false, "1min");
		}
	    }, 60000L);
	
	//30s countdown
	t.schedule(new TimerTask() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a30 seconds§7.");
		    game.updateLobbyCount(false, "30sec");
		}
	    }, 90000L);
	
	//15s countdown
	t.schedule(new TimerTask() {
		@Override
		public void run() {
		    game.broadcast("§9[MazeDrop] §7Game starting in §a15 seconds§7.");
		    game.updateLobbyCount(false, "15sec");
		    // Runs on the timer thread, not the server thread, so game.start's teleports happen
		    // off the main thread.
		    game.start();
		}
	    }, 105000L);
    }
}
