//Stand-in for the Bukkit server API: who can be sent messages and give commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
