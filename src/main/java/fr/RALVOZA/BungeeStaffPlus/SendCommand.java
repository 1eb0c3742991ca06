/*
 * Handles the tpto command for a player: it finds another online player by the one name given and
 * connects the sender to that player's server. Each outcome answers with a message from the plugin
 * config, where %staff% becomes the typed name and & colour codes are translated.
 */
package fr.RALVOZA.BungeeStaffPlus;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SendCommand extends Command {

	public SendCommand() {
		
		super("tpto");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		
		// The command stays silent for the console and for any argument count other than one.
		if(!(sender instanceof ProxiedPlayer) || args.length != 1) {
			
			return;
		} else {
			
			ProxiedPlayer player = (ProxiedPlayer) sender;
			
			if(sender.hasPermission("bungeestaffplus.command.tpto")) {
				
				// A name that is not online, or whose player has no server yet, can't be followed.
				ProxiedPlayer target = Main.getInstance().getProxy().getPlayer(args[0]);
				
				if(target == null || target.getServer() == null) {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("player-not-found").replace("%staff%", args[0])));
					return;
				}
				
				String targetServer = target.getServer().getInfo().getName();
				
				if(targetServer != player.getServer().getInfo().getName()) {
				
					// The teleport message goes out right after the connect request is made, and
					// it names the target exactly as the sender typed it.
					player.connect(target.getServer().getInfo());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("teleport-to-staff").replace("%staff%", args[0])));
					player.sendMessage("");
				
				} else {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("aleady-connected").replace("%staff%", args[0])));
				}
				
			} else {
				
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("no-permission")));
				return;
			}
		}
	}

}
