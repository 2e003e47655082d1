//Stand-in for the Bukkit server API: a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A file that cannot be read gives an empty configuration, and says so.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
			Map<String, Object> map = new Yaml().load(reader);
			if (map != null)
				config.values.putAll(map);
		} catch (IOException e) {
			System.out.println("[server] cannot load " + file + ": " + e);
		}
		return config;
	}
}
