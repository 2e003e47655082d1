package io.github.melnotro.mazedrop;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One arena's own settings, read from <name>.yml in the plug-in's data folder.
 */
public class GameConfiguration {

	//The arena file
	private YamlConfiguration config;

	public GameConfiguration(MazeDrop plugin, String name) {
		// A missing arena file loads empty: getInt then gives 0, getBoolean false and getString
		// null.
		config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name + ".yml"));
	}

	public int getInt(String key)			{ return config.getInt(key); }
	public boolean getBoolean(String key)	{ return config.getBoolean(key); }
	public String getString(String key)		{ return config.getString(key); }
}
