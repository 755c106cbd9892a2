/*
 * Registers a login listener, loads every currency store and looks for a permissions handler when
 * the plugin is enabled, then serves the pay, money, create, convert, exchange and remove commands
 * for in-game players. Balances, convert items and exchange rates are all read and written through
 * the static CurrencyList methods, so loadAll must run before any command or login touches a
 * currency. Permission checks go through one shared static handler, which stays null when no
 * Permissions plugin is installed. A handler that returns false lets the server show the command's
 * usage text.
 */
package me.selnelio.currency;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Currency extends JavaPlugin {

	/**
	 * Shared by every caller of checkPermission. It is set at most once, by setupPermissions, and
	 * stays null when the Permissions plugin is absent.
	 */
	public static PermissionHandler permissionHandler = null;

	// Create a log instance
	Logger log = Logger.getLogger("Minecraft");

	public void onEnable() {
		log.info("MultiCurrency, by Exampledev. Version 0.05");
		PluginManager pluginMngr = this.getServer().getPluginManager();
		MoneyListener listener = new MoneyListener();
		pluginMngr.registerEvent(Event.Type.PLAYER_LOGIN, listener, Event.Priority.Normal,
				this);
		CurrencyList.loadAll();
		this.setupPermissions();
	}

	public void onDisable() {
		log.info("MultiCurrency Plugin deactivating.");
	}

	// Some Permissions Nodes:
	// exampledev.multicurrency.pay
	// exampledev.multicurrency.info
	// exampledev.multicurrency.create
	// exampledev.multicurrency.remove
	// exampledev.multicurrency.exchange

	private void setupPermissions() {
		// The handler is static, so a later enable reuses the one already found instead of looking
		// it up again.
		if (permissionHandler != null) {
			return;
		}

		Plugin p = this.getServer().getPluginManager().getPlugin("Permissions");

		if (p == null) {
			log.warning("MultiCurrency has not found Permissions, and will now use OP.");
			return;
		}

		// The plugin registered as Permissions is cast to that plugin's class; any other class
		// there makes the cast throw ClassCastException.
		permissionHandler = ((Permissions) p).getHandler();
		log.info("MultiCurrency has located Permissions and will use it.");
	}

	/**
	 * With no handler, def picks the fallback: true limits the node to server operators, and false
	 * lets every player through. With a handler, def is ignored and the node gets the prefix, so
	 * "pay" is checked as exampledev.multicurrency.pay.
	 */
	public static boolean checkPermission(Player player, String node,
			boolean def) {
		if (permissionHandler == null) {
			if (def)
				return player.isOp();
			else
				return true;
		}
		return permissionHandler.has(player,
				"exampledev.multicurrency." + node);
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] arguments) {

		// The commands work on the sender's own balance and inventory
		if (!(sender instanceof Player)) {
			sender.sendMessage("MultiCurrency's commands are for players.");
			return true;
		}
		Player player = (Player) sender;
		String commandName = command.getName();

		// ******** PAY COMMAND ********
		if (commandName.equalsIgnoreCase("pay") && arguments.length > 2
				&& checkPermission(player, "pay", false)) {
			// The arguments are payee name, amount, then currency. A non-numeric amount returns
			// false so that usage is shown.
			String name = arguments[0];
			String currency = arguments[2].toLowerCase();
			double amount;
			try {
				amount = Double.parseDouble(arguments[1]);
			} catch (NumberFormatException e) {
				return false;
			}

			// If the client has the required currency, then pay the player
			if (amount > 0 && player.getServer().getPlayer(name) != null
					&& CurrencyList.hasEnough(player.getName(), amount,
							currency)) {
				// This branch runs only for a positive amount, an online payee and a sender who
				// can cover it. Otherwise nothing is sent, yet true is still returned, so the
				// sender gets no usage text.
				Player payee = player.getServer().getPlayer(name);
				// The sender is debited before the payee is credited, both in the same currency.
				// For example, paying 5 gold lowers the sender's gold by 5 and raises the payee's
				// gold by 5.
				CurrencyList.subtract(player.getName(), amount, currency);
				CurrencyList.add(payee.getName(), amount, currency);
				player.sendMessage(ChatColor.YELLOW + "You paid " + name + " "
						+ amount + " " + currency);
				payee.sendMessage(ChatColor.YELLOW + "You recieved " + amount
						+ " " + currency + " from " + player.getName());
			}
			return true;

			// ******** MONEY COMMAND ********
		} else if (commandName.equalsIgnoreCase("money")
				&& arguments.length > 0
				&& checkPermission(player, "info", false)) {
			// An unloaded currency makes getExchangeRate throw NullPointerException. It is caught
			// below and control drops to the final return false.
			try {
				String currency = arguments[0].toLowerCase();
				player.sendMessage(ChatColor.GREEN
						+ "You have "
						+ CurrencyList.getValue(currency, player.getName())
						+ " "
						+ currency
						+ "."
						+ " "
						+ currency
						+ " is traded in "
						+ CurrencyList
								.getConvertMaterial(currency).toUpperCase()
						+ " at a 1 : "
						+ CurrencyList.getExchangeRate(currency)
						+ " exchange rate.");
				return true;
			} catch (NullPointerException e) {
			}

			// ******** CREATE COMMAND ********
		} else if (checkPermission(player, "create", true)
				&& commandName.equalsIgnoreCase("create")
				&& arguments.length > 1) {
			String currency = arguments[0]
					.toLowerCase();
			// The stored item is the enum name from m.name(), not the typed text. For example,
			// "create gold diamond" records DIAMOND, which addCurrency then lowercases.
			Material m = Material.matchMaterial(arguments[1]
					.toUpperCase());
			if (m != null) {
				System.out.println("Created Currency: " + currency + " with item: "
						+ m.name());
				player.sendMessage(ChatColor.BLUE + "Created Currency: " + currency
						+ " with item: " + m.name());
				CurrencyList.addCurrency(currency, m
						.name());
				return true;
			} else
				// No Such Material (Item)
				player.sendMessage(ChatColor.RED
						+ "There is no material by the name of "
						+ arguments[1] + ".");

			// ******** CONVERT COMMAND ********
		} else if (commandName.equalsIgnoreCase("convert")
				&& arguments.length > 0
				&& checkPermission(player, "convert", false)) {
			String currency = arguments[0]
					.toLowerCase();
			// The item count defaults to 1 and stays 1 when the second argument is missing or is
			// not an integer.
			int amount = 1;
			if (arguments.length > 1) {
				try {
					amount = Integer.parseInt(arguments[1]);
				} catch (NumberFormatException e) {
				}
			}
			// NONE marks a currency that has no entry in currencyList.
			if (!CurrencyList.getConvertMaterial(currency).equals(
					"NONE")) {
				Material m = Material.matchMaterial(CurrencyList
						.getConvertMaterial(currency).toUpperCase());
				// Items are taken only when the inventory holds at least amount of the material.
				if (player.getInventory().contains(m, amount)) {
					player.getInventory().removeItem(new ItemStack(m.getId(), amount));

					// The balance grows by the item count times the rate. For example, 5 items at
					// rate 2 add 10.
					CurrencyList.setValue(currency, player.getName(),
							CurrencyList.getValue(
									currency, player.getName())
									+ amount
									* CurrencyList
											.getExchangeRate(currency));
					return true;
				}
			}

			// ******** EXCHANGE COMMAND ********
		} else if (commandName.equalsIgnoreCase("exchange")
				&& arguments.length > 1 && checkPermission(player, "exchange", true)) {
			String currency = arguments[0].toLowerCase();
			double newExchange;
			try {
				newExchange = Double.parseDouble(arguments[1]);
			} catch (NumberFormatException e) {
				return false;
			}
			// Rates change only for currencies listed in currencyList.
			if (CurrencyList.getConvertMaterial(currency).equals("NONE"))
				return false;
			CurrencyList.setExchangeRate(currency, newExchange);
			System.out.println("Set " + currency + " exchange rate to "
					+ newExchange);
			player.sendMessage("Set " + currency + " exchange rate to "
					+ newExchange);
			return true;

			// ******** REMOVE COMMAND ********
		} else if (commandName.equalsIgnoreCase("remove") && checkPermission(player, "remove", true)) {
			// With two arguments, only the named currency is zeroed for the target. With one
			// argument, the target's largest balance, as chosen by maxCurrency, is zeroed.
			if (arguments.length > 1) {
				String currency = arguments[0]
						.toLowerCase();
				Player target = player.getServer().getPlayer(arguments[1]);
				if (target != null
						&& !CurrencyList.getConvertMaterial(currency).equals("NONE")) {
					CurrencyList.remove(target.getName(), currency);
					player.sendMessage("Nulled " + target.getName()
							+ "'s account for currency: " + currency);
					return true;
				}
			} else if (arguments.length > 0) {
				Player target = player.getServer().getPlayer(arguments[0]);
				if (target != null) {
					// The name is read before the balance is zeroed, because afterwards
					// maxCurrency could pick a different currency.
					String maxCurrency = (String) CurrencyList
							.maxCurrency(target.getName())[0];
					CurrencyList.remove(target.getName());
					player.sendMessage("Nulled "
							+ target.getName()
							+ "'s account for his maximum currency, which was "
							+ maxCurrency);
					return true;
				}
			}
		}
		// Reached by unmatched commands, denied permissions, too few arguments and failed checks,
		// so the server prints usage.
		return false;

	}

	/**
	 * Registered in onEnable for the player login event.
	 */
	public class MoneyListener extends PlayerListener {
		// ******** PlayerLogin EVENT ********
		public void onPlayerLogin(PlayerLoginEvent event) {
			try {
				// The balance read is discarded. Any NullPointerException from the loop is
				// swallowed so the login goes on.
				for (String currency : CurrencyList.getAllCurrencys())
					CurrencyList.getValue(currency, event.getPlayer()
							.getName()); // Init the values for all of the
											// currencys.
			} catch (NullPointerException e) {
			}
		}
	}

}
