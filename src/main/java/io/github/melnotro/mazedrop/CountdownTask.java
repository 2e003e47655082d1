package io.github.melnotro.mazedrop;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * First-stage game countdown, started by Game.start. Each stage is a task of its own on the
 * server thread.
 */
public class CountdownTask extends BukkitRunnable {
    
    private MazeDrop plugin;

    private Game game;
    
    public CountdownTask(MazeDrop plugin, Game game) {
	this.plugin = plugin;
	this.game = game;
    }
    
    @Override
    public void run() {
	
		// All stages are queued at once with absolute delays from now, so the times are offsets
		// from 0 and not gaps, in ticks of 50 ms.
    	
		//15 second countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game starting in §a15s");
				else {
					// Every later stage checks the game too, so a game stopped mid-countdown
					// never reaches the start stage.
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 0L);
		
		// 10 second countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a10s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 100L);
		
		// 5 second countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a5s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 200L);
		
		// 4s countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a4s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 220L);
		
		// 3s countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a3s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 240L);
		
		// 2s countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a2s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 260L);
		
		// 1s countdown
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning())
						game.broadcast("§9[MazeDrop] §7Game Starting in §a1s");
				else {
					this.cancel();
				}
			}
		}.runTaskLater(plugin, 280L);
		
		// start the game
		new BukkitRunnable() {
			@Override
			public void run() {
				if (game.isRunning()) {
						game.broadcast("§9[MazeDrop] §7Game Started...");
						// Called directly, not scheduled; it schedules its own repeating drops
						// on the server thread.
						new DropTask(plugin, game).run();
				} else {
						this.cancel();
				}
			}
		}.runTaskLater(plugin, 300L);
    }
}
