/*
 * Drives the plug-in end to end. Each test but the last starts org.bukkit.Server in a child JVM,
 * feeds it console lines through standard input, and checks the printed text or the properties
 * files left in the working folder. That folder is a TemporaryFolder made fresh for each test, so
 * currencies and balances start empty. The restart test reaches saved state only by calling run
 * twice in the same folder. The last test calls CurrencyList's static methods inside this JVM and
 * checks the numbers they return.
 */
package me.selnelio.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The jobs through the stand-in server as README.md starts it, then the static API
public class CurrencyTest {

	/**
	 * Makes alice an op, logs both players in, then has alice create gold backed by gold_ingot;
	 * the name is typed in lower case, but the replies show GOLD_INGOT.
	 */
	private static final String SETUP = "op alice\nlogin alice\nlogin bob\nalice create gold gold_ingot\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Start the server in the folder with the plug-in and the other jars, type the lines, return what it printed
	private String run(String lines, String... jars) throws Exception {
		// The child uses this JVM's java binary and classpath, so it finds the server classes and
		// their libraries; its first argument is the location Currency was loaded from, and any
		// extra jars follow it.
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "org.bukkit.Server",
				path(Currency.class)));
		command.addAll(Arrays.asList(jars));
		// Standard error is merged into the output, so stack traces the server prints also land in
		// the returned text; the server's working folder is the temporary folder, where its
		// properties files are written.
		Process server = new ProcessBuilder(command)
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		server.getOutputStream().write(lines.getBytes());
		// Closing standard input makes the server's readLine return null, which ends its loop even
		// without a stop line; readAllBytes then returns once the process closes its output.
		server.getOutputStream().close();
		return new String(server.getInputStream().readAllBytes());
	}

	/**
	 * Turns the code source of a loaded class into a file path; for Permissions, this puts that
	 * class's location on the server's command line as a plug-in to load.
	 */
	private static String path(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation()
				.toURI()).getPath();
	}

	/**
	 * Each expected line only has to appear somewhere in the output, in any order, and the whole
	 * output is the failure message.
	 */
	private void assertPrinted(String output, String... lines) {
		for (String line : lines)
			assertTrue(output, output.contains(line));
	}

	@Test
	public void startAndStop() throws Exception {
		assertPrinted(run("stop\n"), "MultiCurrency, by Exampledev. Version 0.05",
				"MultiCurrency has not found Permissions, and will now use OP.",
				"MultiCurrency Plugin deactivating.");
	}

	@Test
	public void createNeedsOpAndAKnownMaterial() throws Exception {
		// tin_ingot matches no Material, bob is not an op so he gets the create usage line, iron
		// was never created so alice's money query fails, and the console is refused.
		String output = run(SETUP
				+ "alice create tin tin_ingot\nbob create iron iron_ingot\nalice money iron\nconsole create iron iron_ingot\n");
		assertPrinted(output, "alice: Created Currency: gold with item: GOLD_INGOT",
				"alice: There is no material by the name of tin_ingot.",
				"bob: /create <currency> <material>", "alice: /money <currency>",
				"console: MultiCurrency's commands are for players.");
	}

	@Test
	public void moneyIsOpenAndAnswersUsageForAnUnknownCurrency() throws Exception {
		assertPrinted(run(SETUP + "bob money gold\nbob money lead\n"),
				"bob: You have 0.0 gold. gold is traded in GOLD_INGOT at a 1 : 1.0 exchange rate.",
				"bob: /money <currency>");
	}

	@Test
	public void convertTakesItemsAtTheRate() throws Exception {
		// At rate 2, converting 3 of the 5 ingots gives 6.0; the second convert of 3 finds only 2
		// left and prints the usage; the convert with no count raises the balance by 2.0 to 8.0.
		String output = run(SETUP + "give alice GOLD_INGOT 5\nalice exchange gold 2\n"
				+ "alice convert gold 3\nalice money gold\nalice convert gold 3\nalice convert gold\nalice money gold\n");
		assertPrinted(output, "alice: You have 6.0 gold.",
				"alice: /convert <currency> [count]", "alice: You have 8.0 gold.");
	}

	@Test
	public void exchangeNeedsOp() throws Exception {
		assertPrinted(run(SETUP + "alice exchange gold 3\nbob exchange gold 5\nbob money gold\n"),
				"alice: Set gold exchange rate to 3", "bob: /exchange <currency> <rate>",
				"bob: You have 0.0 gold. gold is traded in GOLD_INGOT at a 1 : 3.0 exchange rate.");
	}

	@Test
	public void payNeedsEnoughAndAnOnlinePayee() throws Exception {
		// At the default rate of 1, alice converts 2 ingots to 2.0; paying 1.5 leaves 0.5, so the
		// later payment of 1 must be refused, and carol never logged in.
		String output = run(SETUP + "give alice GOLD_INGOT 2\nalice convert gold 2\n"
				+ "alice pay bob 1.5 gold\nalice pay bob 1 gold\nalice pay carol 0.1 gold\n"
				+ "alice money gold\nbob money gold\n");
		assertPrinted(output, "alice: You paid bob 1.5 gold",
				"bob: You recieved 1.5 gold from alice", "alice: You have 0.5 gold.",
				"bob: You have 1.5 gold.");
		assertFalse(output, output.contains("You paid bob 1.0"));
	}

	@Test
	public void removeZeroesOneOrTheLargestCurrency() throws Exception {
		// Bob ends up with 2.0 gold and 3.0 silver, so remove with only his name zeroes silver and
		// leaves gold; in the last line bob, who is not an op, gets the usage line.
		String output = run(SETUP + "alice create silver iron_ingot\n"
				+ "give bob GOLD_INGOT 2\ngive bob IRON_INGOT 3\nbob convert gold 2\nbob convert silver 3\n"
				+ "alice remove bob\nbob money silver\nbob money gold\n"
				+ "alice remove gold bob\nbob money gold\nbob remove gold alice\n");
		assertPrinted(output,
				"alice: Nulled bob's account for his maximum currency, which was silver",
				"bob: You have 0.0 silver.", "bob: You have 2.0 gold.",
				"alice: Nulled bob's account for currency: gold", "bob: You have 0.0 gold.",
				"bob: /remove [currency] <player>");
	}

	@Test
	public void loginGivesAnEntryInEveryCurrency() throws Exception {
		run(SETUP + "login carol\n");
		assertEquals("0.0", read("gold.properties").getProperty("carol"));
	}

	@Test
	public void permissionsDecideWhenItIsThere() throws Exception {
		// The file grants alice the create node only, and carol is an op yet is refused, so once
		// Permissions is loaded, op status no longer decides.
		Files.writeString(new File(folder.getRoot(), "permissions.properties").toPath(),
				"alice=exampledev.multicurrency.create\n");
		String output = run("op carol\nlogin alice\nlogin carol\nalice create gold gold_ingot\n"
				+ "carol create iron iron_ingot\nalice money gold\n", path(Permissions.class));
		assertPrinted(output, "MultiCurrency has located Permissions and will use it.",
				"alice: Created Currency: gold with item: GOLD_INGOT",
				"carol: /create <currency> <material>", "alice: /money <currency>");
	}

	@Test
	public void currenciesRatesAndBalancesSurviveARestart() throws Exception {
		// The second run reuses the same folder, so it reads the balance, the rate of 3 and the
		// currency list that the first run saved; the material is stored as typed, in lower case.
		run(SETUP + "give alice GOLD_INGOT 4\nalice convert gold 4\nalice exchange gold 3\n");
		assertPrinted(run("login alice\nalice money gold\n"),
				"alice: You have 4.0 gold. gold is traded in GOLD_INGOT at a 1 : 3.0 exchange rate.");
		assertEquals("gold_ingot", read("currencyList.properties").getProperty("gold"));
	}

	private Properties read(String file) throws Exception {
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(new File(folder.getRoot(), file))) {
			properties.load(reader);
		}
		return properties;
	}

	// Runs in this JVM, in target/; every balance it reads it has set first
	@Test
	public void staticApiWorksOnTheNamedOrTheLargestCurrency() {
		CurrencyList.addCurrency("copper", "stone");
		CurrencyList.addCurrency("silver", "dirt");
		// Copper at 8 and silver at 4 make copper the largest, so calls that name no currency act
		// on copper.
		CurrencyList.setValue("copper", "dave", 8);
		CurrencyList.setValue("silver", "dave", 4);
		assertEquals("copper", CurrencyList.maxCurrency("dave")[0]);
		// Copper gets 8 + 8 = 16, and the named silver gets 4 - 6 = -2.
		CurrencyList.add("dave", 8);
		CurrencyList.subtract("dave", 6, "silver");
		assertEquals(16.0, CurrencyList.getValue("copper", "dave"), 0);
		assertEquals(-2.0, CurrencyList.getValue("silver", "dave"), 0);
		assertTrue(CurrencyList.isNegative("dave", "silver"));
		assertFalse(CurrencyList.isNegative("dave"));
		// Copper goes from 16 to 32, then 32 / 4 = 8, then 8 / 2 = 4.
		CurrencyList.multiply("dave", 2);
		CurrencyList.divide("dave", 4, "copper");
		CurrencyList.divide("dave", 2);
		assertEquals(4.0, CurrencyList.getValue("copper", "dave"), 0);
		assertTrue(CurrencyList.hasEnough("dave", 4) && !CurrencyList.hasOver("dave", 4));
		assertTrue(CurrencyList.hasUnder("dave", -1, "silver"));
		// The first remove zeroes copper, the largest, and the second names silver.
		CurrencyList.remove("dave");
		CurrencyList.remove("dave", "silver");
		assertEquals(0.0, CurrencyList.getValue("copper", "dave"), 0);
		assertEquals(0.0, CurrencyList.getValue("silver", "dave"), 0);
		// lead was never added, so its balance reads -1.0, and hasEnough is false for it even with
		// 0.
		assertEquals(-1.0, CurrencyList.getValue("lead", "dave"), 0);
		assertFalse(CurrencyList.hasEnough("dave", 0, "lead"));
	}
}
