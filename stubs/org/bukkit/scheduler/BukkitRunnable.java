//Stand-in for the Bukkit server API: a task run on the one server thread, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private static final ScheduledExecutorService SERVER_THREAD = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Server thread");
		thread.setDaemon(true);
		return thread;
	});

	private Future<?> task;

	/**
	 * May be scheduled again; Bukkit throws once a runnable is scheduled.
	 */
	public void runTask(JavaPlugin plugin) { task = SERVER_THREAD.submit(logged()); }

	public void runTaskLater(JavaPlugin plugin, long ticks) { task = SERVER_THREAD.schedule(logged(), ticks * 50, TimeUnit.MILLISECONDS); }

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) { task = SERVER_THREAD.scheduleAtFixedRate(logged(), delay * 50, period * 50, TimeUnit.MILLISECONDS); }

	public void cancel() { task.cancel(false); }

	/**
	 * This task, printing what it throws, as the server logs it; a repeating one goes on.
	 */
	private Runnable logged() {
		return () -> {
			try {
				run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		};
	}
}
