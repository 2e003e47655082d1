package io.github.melnotro.mazedrop;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Drops falling blocks on the platform until the game stops or someone climbs above the drop
 * height.
 */
public class DropTask extends BukkitRunnable {
    
    private MazeDrop plugin;

    private Game game;
    
    public DropTask(MazeDrop plugin, Game game) {
	this.plugin = plugin;
	this.game = game;
    }
    
    @Override
    public void run() {
		// Drop five blocks every half second
		new BukkitRunnable() {
			// Fires on the server thread every 10 ticks (500 ms) after an initial 10-tick wait,
			// dropping five blocks each time.
			public void run(){
				if (game.isRunning()){
					Random rand = new Random();
					int posX = 0;
					int posZ = 0;
					// nextInt needs width and length above 0. The result falls in x to x + width -
					// 1, so with x = 10 and width = 5 it is 10 to 14.
					posX = rand.nextInt(game.getWidth()) + game.getX();
					posZ = rand.nextInt(game.getLength()) + game.getZ();
					game.dropBlock(posX, posZ);
					posX = rand.nextInt(game.getWidth()) + game.getX();
					posZ = rand.nextInt(game.getLength()) + game.getZ();
					game.dropBlock(posX, posZ);
					posX = rand.nextInt(game.getWidth()) + game.getX();
					posZ = rand.nextInt(game.getLength()) + game.getZ();
					game.dropBlock(posX, posZ);
					posX = rand.nextInt(game.getWidth()) + game.getX();
					posZ = rand.nextInt(game.getLength()) + game.getZ();
					game.dropBlock(posX, posZ);
					posX = rand.nextInt(game.getWidth()) + game.getX();
					posZ = rand.nextInt(game.getLength()) + game.getZ();
					game.dropBlock(posX, posZ);
					//Check if any players are above drop height
					for (Player player: game.getPlaying()){
						//Declare players location
						Location loc = player.getLocation();
						//If they are above drop height
						if (loc.getY() > game.getY() + plugin.getConfig().getInt("dropHeight") && !player.isFlying()){
							//Stop the game
							game.setRunning(false);
							//Declare the player as winner
							game.onWin(player);
						}
					}
				}else{
					// Cancelling this task is what ends the repeating drops, since the game running
					// flag is the only stop signal.
					this.cancel();
				}
			}
		}.runTaskTimer(plugin, 10L, 10L);
    }
}
