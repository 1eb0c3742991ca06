package fr.RALVOZA.BungeeStaffPlus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The plug-in the proxy enables: loads config.yml from the data folder and registers /staff, /tpto
 * and /helpop.
 */
public class Main extends Plugin {

	private static Main instance;

	private Configuration config;

	public static Main getInstance() {
		
		return instance;
	}

	public Configuration getConfig() {
		
		return config;
	}

	@Override
	public void onEnable() {
		
		instance = this;
		
		File file = new File(getDataFolder(), "config.yml");
		
		try {
			
			// The default messages are written once; an edited file is kept and read as it is.
			if(!file.exists()) {
				
				getDataFolder().mkdirs();
				
				try(InputStream in = getResourceAsStream("config.yml")) {
					
					Files.copy(in, file.toPath());
				}
			}
			
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			
		} catch(IOException e) {
			
			throw new UncheckedIOException(e);
		}
		
		getProxy().getPluginManager().registerCommand(this, new StaffCommand());
		getProxy().getPluginManager().registerCommand(this, new SendCommand());
		getProxy().getPluginManager().registerCommand(this, new HelpopCommand());
	}

}
