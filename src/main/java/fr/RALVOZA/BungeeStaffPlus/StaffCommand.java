/*
 * Shows a player who has the staff command permission which staff are online and where. It gathers
 * every online player holding bungeestaffplus.staff who is already on a server, mapped to that
 * server. It then sends a header with the count, followed by one clickable line per member. A line
 * shows the name and server, repeats the server on hover, and runs /tpto with that name on click,
 * so clicking moves the viewer through the tpto command.
 */
package fr.RALVOZA.BungeeStaffPlus;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.Command;

public class StaffCommand extends Command {

	public StaffCommand() {
		
		super("staff");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
	
		if(!(sender instanceof ProxiedPlayer)) {
			
			return;
		} else {
			
			ProxiedPlayer player = (ProxiedPlayer) sender;
			
			if(sender.hasPermission("bungeestaffplus.command.staff")) {
				
				ProxyServer proxyServer = Main.getInstance().getProxy();
				
				HashMap<ProxiedPlayer, Server> staffs = new HashMap<ProxiedPlayer, Server>();

				for(ProxiedPlayer onlinePlayer: proxyServer.getPlayers()) {

					// Skipping players with no server keeps null out of the map, so the name
					// lookups below are safe to make and the count equals the lines sent.
					if(onlinePlayer.hasPermission("bungeestaffplus.staff") && onlinePlayer.getServer() != null) {

						staffs.put(onlinePlayer, onlinePlayer.getServer());
					}
				}
				
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("staff-list").replace("%count%", String.valueOf(staffs.size()))));
				
				// The order of the lines follows HashMap iteration and is not fixed. When no staff
				// are found, the viewer gets only the header, showing 0.
				for(Map.Entry<ProxiedPlayer, Server> staffMember: staffs.entrySet()) {

					TextComponent msg = new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("staff-line").replace("%staffname%", staffMember.getKey().getName()).replace("%staffserver%", staffMember.getValue().getInfo().getName())));
					String hover = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("staff-teleport-hover").replace("%staffserver%", staffMember.getValue().getInfo().getName()));
					
					msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
					msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpto " + staffMember.getKey().getName()));
					
					sender.sendMessage(msg);
				}
				
				return;

			} else {
				
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("no-permission")));
				return;
			}
		}
	}

}
