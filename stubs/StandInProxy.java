/*
 * A stand-in for the BungeeCord proxy, not the proxy: no network, no backend servers. It loads the
 * plug-in jars of a folder with the API's own PluginManager, as the proxy does, and lets players
 * typed on standard input join servers and run commands.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.chat.ComponentSerializer;

public class StandInProxy extends ProxyServer {

	private final Logger logger = Logger.getLogger("StandInProxy");

	private final File pluginsFolder;

	private final PluginManager pluginManager;

	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();

	private final Map<String, ServerInfo> servers = new HashMap<>();

	/**
	 * Only isLogCommands answers here, always with false; every other ProxyConfig method throws,
	 * whereas the proxy's config answers all of them.
	 */
	private final ProxyConfig config = make(ProxyConfig.class, (self, method, args) -> method.getName().equals("isLogCommands") ? (Object) false : unsupported());

	/** What the last typed line made the proxy print. */
	private final List<String> printed = new ArrayList<>();

	public StandInProxy(File pluginsFolder) {

		this.pluginsFolder = pluginsFolder;
		ProxyServer.setInstance(this);
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static void main(String[] args) throws Exception {

		StandInProxy proxy = new StandInProxy(new File(args.length > 0 ? args[0] : "plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			proxy.type(line).forEach(System.out::println);
		}
	}

	/**
	 * Takes one line: "join <player> <server> [permission ...]" or "<player> /<command> [args]".
	 * Returns what it printed.
	 */
	public List<String> type(String typed) {

		printed.clear();
		String line = typed.trim();
		String[] words = line.split(" +");
		if(words[0].equals("join") && words.length >= 3) {
			join(words[1], words[2], Arrays.asList(words).subList(3, words.length));
		} else if(words.length >= 2 && words[1].startsWith("/") && players.containsKey(words[0])) {
			String command = line.substring(words[0].length()).trim().substring(1);
			if(!pluginManager.dispatchCommand(players.get(words[0]), command)) {
				printed.add(words[0] + " ? no such command: " + words[1]);
			}
		} else if(!line.isEmpty()) {
			printed.add("? join <player> <server> [permission ...] | <player> /<command> [args]");
		}
		return new ArrayList<>(printed);
	}

	private void join(String name, String serverName, List<String> permissions) {

		Set<String> granted = new HashSet<>(permissions);
		ServerInfo[] at = { server(serverName) };
		Server connection = make(Server.class, (self, method, args) -> method.getName().equals("getInfo") ? at[0] : unsupported());
		players.put(name, make(ProxiedPlayer.class, (self, method, args) -> {
			switch(method.getName()) {
			case "getName":
				return name;
			// A player has exactly the permissions named on the join line, not those the proxy
			// would give through the groups in its config.
			case "hasPermission":
				return granted.contains(args[0]);
			case "getServer":
				return connection;
			// The move is immediate and needs no backend, unlike the proxy, whose connect switches
			// servers asynchronously over the network.
			case "connect":
				at[0] = (ServerInfo) args[0];
				printed.add(name + " -> " + at[0].getName());
				return null;
			case "sendMessage":
				Object message = args[args.length - 1];
				printed.add(name + " < " + (message instanceof BaseComponent ? ComponentSerializer.toString((BaseComponent) message) : message));
				return null;
			default:
				return unsupported();
			}
		}));
		printed.add(name + " -> " + serverName);
	}

	private ServerInfo server(String name) {

		return servers.computeIfAbsent(name, key -> make(ServerInfo.class, (self, method, args) -> method.getName().equals("getName") ? key : unsupported()));
	}

	/** An interface answered by the handler, with hashCode and equals by identity. */
	private static <T> T make(Class<T> type, InvocationHandler handler) {

		return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch(method.getName()) {
			case "hashCode":
				return System.identityHashCode(self);
			case "equals":
				return self == args[0];
			case "toString":
				return type.getSimpleName();
			default:
				return handler.invoke(self, method, args);
			}
		}));
	}

	private static <T> T unsupported() {

		throw new UnsupportedOperationException();
	}

	@Override
	public Logger getLogger() {

		return logger;
	}

	@Override
	public File getPluginsFolder() {

		return pluginsFolder;
	}

	@Override
	public PluginManager getPluginManager() {

		return pluginManager;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {

		return Collections.unmodifiableCollection(players.values());
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {

		return players.get(name);
	}

	/**
	 * No command is ever disabled here, while the proxy reads its disabled commands from its
	 * config.
	 */
	@Override
	public Collection<String> getDisabledCommands() {

		return Collections.emptySet();
	}

	@Override
	public ProxyConfig getConfig() {

		return config;
	}

	@Override
	public String getTranslation(String name, Object... args) {

		// Gives the key itself, followed by the arguments, where the proxy would format a
		// localized message from its bundle.
		return name + (args.length > 0 ? " " + Arrays.toString(args) : "");
	}

	// Nothing of the plug-in calls these.

	@Override public String getName() { return unsupported(); }
	@Override public String getVersion() { return unsupported(); }
	@Override public ProxiedPlayer getPlayer(UUID uuid) { return unsupported(); }
	@Override public Map<String, ServerInfo> getServers() { return unsupported(); }
	@Override public ServerInfo getServerInfo(String name) { return unsupported(); }
	@Override public ConfigurationAdapter getConfigurationAdapter() { return unsupported(); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { unsupported(); }
	@Override public ReconnectHandler getReconnectHandler() { return unsupported(); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { unsupported(); }
	@Override public void stop() { unsupported(); }
	@Override public void stop(String reason) { unsupported(); }
	@Override public void registerChannel(String channel) { unsupported(); }
	@Override public void unregisterChannel(String channel) { unsupported(); }
	@Override public Collection<String> getChannels() { return unsupported(); }
	@Override public String getGameVersion() { return unsupported(); }
	@Override public int getProtocolVersion() { return unsupported(); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return unsupported(); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return unsupported(); }
	@Override public CommandSender getConsole() { return unsupported(); }
	@Override public TaskScheduler getScheduler() { return unsupported(); }
	@Override public int getOnlineCount() { return unsupported(); }
	@Override public void broadcast(String message) { unsupported(); }
	@Override public void broadcast(BaseComponent... message) { unsupported(); }
	@Override public void broadcast(BaseComponent message) { unsupported(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { return unsupported(); }
	@Override public Title createTitle() { return unsupported(); }
	@Override public Unsafe unsafe() { return unsupported(); }
}
