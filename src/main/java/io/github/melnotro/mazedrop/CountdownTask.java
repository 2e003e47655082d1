package io.github.melnotro.mazedrop;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * First-stage game countdown, started by Game.start. Uses a java.util.Timer, so broadcasts come
 * from a timer thread and not the server thread.
 */
public class CountdownTask extends BukkitRunnable {
    
    private MazeDrop plugin;

    private Game game;
    
    private Timer t;
    
    public CountdownTask(MazeDrop plugin, Game game) {
	this.plugin = plugin;
	this.game = game;
    }
    
    @Override
    public void run() {
	
		// All stages are queued at once with absolute delays from now, so the times are offsets
		// from 0 and not gaps.
		t = new Timer();
    	
		//15 second countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game starting in §a15s");
				else {
					// Stopping the Timer drops every later stage too, so a game stopped
					// mid-countdown never reaches the start stage.
					t.cancel();
					this.cancel();
				}
			}
		}, 0L);
		
		// 10 second countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a10s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 5000L);
		
		// 5 second countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a5s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 10000L);
		
		// 4s countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a4s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 11000L);
		
		// 3s countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a3s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 12000L);
		
		// 2s countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a2s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 13000L);
		
		// 1s countdown
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a1s");
				else {
					t.cancel();
					this.cancel();
				}
			}
		}, 14000L);
		
		// start the game
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (game.isRunning()) {
						game.broadcast("§9[MazeDrop] §7Game Started...");
						// Called directly, not scheduled, so the drop timer is created on this
						// timer thread.
						new DropTask(plugin, game).run();
				} else {
						t.cancel();
						this.cancel();
				}
			}
		}, 15000L);
    }
}
