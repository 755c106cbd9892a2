/*
 * Keeps one PropertyManager per currency, holding each player's balance under the player's name
 * and the rate under the key Exchange. A shared currencyList store maps each currency name to its
 * convert item. loadAll fills the map from currencyList's names, and the other methods look up the
 * lowercased currency name in that map. The changing helpers (subtract, multiply, divide, remove)
 * all reduce to add, which reads, writes and rereads a balance. Overloads without a currency name
 * act on whichever currency maxCurrency reports as the player's largest.
 */
package me.selnelio.currency;

import java.util.HashMap;
import java.util.Set;

public class CurrencyList {

	/**
	 * Lookups lowercase the name, so a key must be lowercase to be found.
	 */
	private static HashMap<String, PropertyManager> currencys = new HashMap<String, PropertyManager>();
	private static PropertyManager currencyList = new PropertyManager(
			"currencyList.properties"); // list of all the currencys, and the
										// currency convert item

	// Load ALL of the currencys
	public static void loadAll() {
		// Each currency gets its own file named after it; for example, gold loads gold.properties.
		// An entry already in the map is replaced.
		for (String s : currencyList.listProperties()) {
			currencys.put(s, new PropertyManager(s + ".properties"));
			System.out.println("Loaded Currency: " + s);
		}
	}

	// Get the value of a currencyName
	public static double getValue(String currencyName, String userName) {
		try {
			// A currency missing from the map, or a null name, throws inside the try, and the
			// catch turns that into -1. A player with no entry reads 0.
			return currencys.get(currencyName.toLowerCase())
					.getDoubleProperty(userName, 0.0D);
		} catch (NullPointerException e) {
		}
		return -1.0D;
	}

	public static void addCurrency(String currencyName, String convert) {
		// The lowercased name is looked up in currencyList with the lowercased item as the
		// default.
		currencyList.getStringProperty(currencyName.toLowerCase(),
				convert.toLowerCase());
		// The map is rebuilt rather than given one new entry, so every currency file is reloaded.
		currencys = new HashMap<String, PropertyManager>();
		loadAll();
	}

	// Set the value of a currencyName
	public static void setValue(String currencyName, String userName,
			double value) {
		// Throws NullPointerException when the currency is not loaded.
		currencys.get(currencyName.toLowerCase()).setDoubleProperty(userName,
				value);
	}

	// Get all of the currencys
	public static Set<String> getAllCurrencys() {
		// Iteration follows HashMap order, which decides ties in maxCurrency.
		return currencys.keySet();
	}

	// Get the convert material of a currencyName
	public static String getConvertMaterial(String currencyName) {
		// Unlisted names return NONE, which is the value callers compare against.
		if (currencyList.hasStringProperty(currencyName.toLowerCase()))
			return currencyList.getStringProperty(currencyName.toLowerCase(),
					"");
		else
			return "NONE";
	}

	// Set the exchange rate of a currencyName
	public static void setExchangeRate(String currencyName, double value) {
		currencys.get(currencyName.toLowerCase()).setDoubleProperty("Exchange",
				value);
	}

	// Get the exchange rate of a currencyName
	public static double getExchangeRate(String currencyName) {
		// An unset rate reads as 1, so one item converts to one unit.
		return currencys.get(currencyName.toLowerCase()).getDoubleProperty(
				"Exchange", 1.0D);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean add(String userName, double value) {
		// With no currencies loaded, maxCurrency returns a null name, and setValue then throws
		// NullPointerException.
		return add(userName, value, (String) maxCurrency(userName)[0]);
	}

	public static boolean add(String userName, double value, String currencyName) {
		double before = getValue(currencyName, userName);
		setValue(currencyName, userName,
				getValue(currencyName, userName) + value);
		// Returns true when the balance reread after writing equals the old balance plus value.
		return getValue(currencyName, userName) == before + value;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean subtract(String userName, double value) {
		// Adds the negated value; for example, subtracting 4 from 10 stores 6. The result may go
		// below zero, so callers check hasEnough first.
		return add(userName, -1.0D * value);
	}

	public static boolean subtract(String userName, double value,
			String currencyName) {
		return add(userName, -1.0D * value, currencyName);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean multiply(String userName, double value) {
		return multiply(userName, value, (String) maxCurrency(userName)[0]);
	}

	/**
	 * For example, a balance of 10 times 3 adds (3 - 1) * 10 = 20, giving 30.
	 */
	public static boolean multiply(String userName, double value,
			String currencyName) {
		// Add the difference so the balance ends up as balance * value
		return add(userName, (value - 1.0D) * getValue(currencyName, userName),
				currencyName);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean divide(String userName, double value) {
		// Dividing by 2 multiplies by 0.5; dividing by 0 passes Infinity to multiply.
		return multiply(userName, 1.0D / value);
	}

	public static boolean divide(String userName, double value,
			String currencyName) {
		return multiply(userName, 1.0D / value, currencyName);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean hasEnough(String userName, double value) {
		return hasEnough(userName, value, (String) maxCurrency(userName)[0]);
	}

	public static boolean hasEnough(String userName, double value,
			String currencyName) {
		// Uses >= so an exact balance passes. An unloaded currency reads -1, which fails for any
		// positive value.
		return getValue(currencyName, userName) >= value;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean hasOver(String userName, double value) {
		return hasOver(userName, value, (String) maxCurrency(userName)[0]);
	}

	public static boolean hasOver(String userName, double value,
			String currencyName) {
		return getValue(currencyName, userName) > value;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean hasUnder(String userName, double value) {
		return hasUnder(userName, value, (String) maxCurrency(userName)[0]);
	}

	public static boolean hasUnder(String userName, double value,
			String currencyName) {
		return getValue(currencyName, userName) < value;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isNegative(String userName) {
		// Checks only the largest balance, so the result is true only when every loaded balance is
		// below zero.
		return hasUnder(userName, 0.0D);
	}

	public static boolean isNegative(String userName, String type) {
		return hasUnder(userName, 0.0D, type);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean remove(String userName) {
		// Multiplying by 0 adds minus the balance, so 7 becomes 0.
		return multiply(userName, 0.0D);
	}

	public static boolean remove(String userName, String currencyName) {
		return multiply(userName, 0.0D, currencyName);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////
	public static Object[] maxCurrency(String userName) {
		// Returns {null, 0.0} when no currencies are loaded.
		String currency = null;
		double value = 0.0D;
		for (String cur : getAllCurrencys()) {
			// The first currency is always taken, so a name comes back even when every balance is
			// zero or negative. A later currency replaces it only when strictly larger, so ties
			// keep the earlier one. For example, gold 3 and silver 5 give {silver, 5.0}.
			if ((getValue(cur, userName) > value) || (currency == null)) {
				value = getValue(cur, userName);
				currency = cur;
			}
		}
		return new Object[] { currency, Double.valueOf(value) };
	}

}
