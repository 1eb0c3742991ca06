/*
 * Handles helpop: a player with the helpop permission sends a message that is relayed to every
 * online player holding bungeestaffplus.staff. The sender gets a confirmation before the relay,
 * and with no arguments gets the usage text instead.
 */
package fr.RALVOZA.BungeeStaffPlus;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class HelpopCommand extends Command {

	public HelpopCommand() {
	
		super("helpop");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		
		
		if(!(sender instanceof ProxiedPlayer)) {
			
			return;
			
		} else {
			
			ProxiedPlayer player = (ProxiedPlayer) sender;
			
			if(sender.hasPermission("bungeestaffplus.command.helpop")) {
			
				if(args.length == 0) {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("helpop-usage")));
					
					return;
					
				} else {
					
				    StringBuilder message = new StringBuilder("");

				    // Joins the arguments with single spaces, adding a space only once the builder
				    // already holds text; for the args need and help, the result is need help.
				    for (String part : args) {
				        if (!message.toString().equals(""))
				            message.append(" ");
				        message.append(part);
				    }


				    // Each & in the player's own text becomes the section sign, so colour codes
				    // they type take effect when staff see the message.
				    String helpMessage = message.toString().replaceAll("&", "\u00a7");
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("helpop-send")));
					
					for(ProxiedPlayer staff: ProxyServer.getInstance().getPlayers()) {
						
						if(staff.hasPermission("bungeestaffplus.staff")) {
							
							staff.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("helpop-receive")).replace("%player%", player.getName()).replace("%message%", helpMessage));
						}
					}
					
					return;
					
				}
				
			} else {
				
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("no-permission")));
				
				return;
				
			}
			
		}
		
	}

}
