import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each command as players type it, through the built jar that the stand-in proxy loads as the proxy
 * does.
 */
class StaffPlusIT {

	static final File CONFIG = new File("target/BungeeStaffPlus/config.yml");

	static StandInProxy proxy;

	@BeforeAll
	static void start() {

		// Deleting the file first makes the plug-in copy its bundled config.yml again, so the
		// messages compared below are the default ones.
		CONFIG.delete();
		proxy = new StandInProxy(new File("target"));
		proxy.type("join alice lobby bungeestaffplus.staff");
		proxy.type("join bob survival bungeestaffplus.staff");
		// carol holds each command permission but not bungeestaffplus.staff, so she can run every
		// command yet is neither listed by /staff nor sent helpops; dave holds no permission at
		// all.
		proxy.type("join carol lobby bungeestaffplus.command.staff bungeestaffplus.command.tpto bungeestaffplus.command.helpop");
		proxy.type("join dave lobby");
	}

	@Test
	void theJarIsEnabledAndWritesItsConfig() {

		assertNotNull(proxy.getPluginManager().getPlugin("BungeeStaffPlus"));
		assertTrue(CONFIG.isFile());
	}

	@Test
	void staffListsEachStaffMemberWithAClickToTheirServer() {

		List<String> lines = proxy.type("carol /staff");
		// One header line plus one line per staff member; the staff lines are looked up by their
		// content rather than by position.
		assertEquals(3, lines.size(), lines.toString());
		assertEquals("carol < §6Staff online: §e2", lines.get(0));
		for(String[] staff : new String[][] { { "alice", "lobby" }, { "bob", "survival" } }) {
			String line = lines.stream().filter(l -> l.contains("§e" + staff[0] + " §7on §b" + staff[1])).findFirst().orElse("");
			assertTrue(line.contains("\"run_command\",\"value\":\"/tpto " + staff[0] + "\""), line);
			assertTrue(line.contains("\"show_text\",\"value\":[{\"text\":\"§7Click to go to §b" + staff[1] + "\"}]"), line);
		}
	}

	@Test
	void tptoMovesToTheNamedPlayersServerUnlessAlreadyThere() {

		assertEquals(Arrays.asList("carol < §cYou are already on the server of §ealice§c."), proxy.type("carol /tpto alice"));
		assertEquals(Arrays.asList("carol -> survival", "carol < §aSent to the server of §ebob§a.", "carol < "), proxy.type("carol /tpto bob"));
		assertEquals(Collections.emptyList(), proxy.type("carol /tpto alice bob"));
		assertEquals(Arrays.asList("carol < §cNo player named §enobody§c is online."), proxy.type("carol /tpto nobody"));
	}

	@Test
	void helpopGoesToEveryStaffMemberOnly() {

		assertEquals(Arrays.asList("carol < §cUsage: /helpop <message>"), proxy.type("carol /helpop"));
		// The typed &a comes back as §a, so colour codes in a helpop message are translated before
		// it reaches the staff.
		assertEquals(Arrays.asList("carol < §aYour request was sent to the staff.", "alice < §6[HelpOp] §ecarol§7: §fneed §ahelp", "bob < §6[HelpOp] §ecarol§7: §fneed §ahelp"), proxy.type("carol /helpop need &ahelp"));
	}

	@Test
	void eachCommandRefusesAPlayerWithoutItsPermission() {

		for(String command : new String[] { "/staff", "/tpto bob", "/helpop hi" }) {
			assertEquals(Arrays.asList("dave < §cYou do not have permission to use this command."), proxy.type("dave " + command));
		}
	}

}
