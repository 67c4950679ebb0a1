// Stand-in for the Bukkit server API: runs the plugins' tasks, one at a time, on a background thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler extends ThreadPoolExecutor {
	public BukkitScheduler() {
		super(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		// Bukkit throws IllegalPluginAccessException here instead.
		if (!plugin.isEnabled()) throw new IllegalStateException("A disabled plugin cannot schedule tasks.");
		execute(task);
	}

	public void cancelAllTasks() {
		getQueue().clear();
	}

	public List<Runnable> getPendingTasks() {
		return new ArrayList<>(getQueue());
	}

	/** Waits until every task handed in so far has run. */
	public void await() throws Exception {
		submit(() -> {}).get();
	}
}
