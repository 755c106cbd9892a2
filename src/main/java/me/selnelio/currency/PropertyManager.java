package me.selnelio.currency;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

// A properties file in the server's working folder, saved at every change
public class PropertyManager {

	/**
	 * Loaded once here; later edits to the file on disk are not seen, and every save overwrites
	 * them.
	 */
	private File file;
	private Properties properties = new Properties();

	public PropertyManager(String fileName) {
		file = new File(fileName);
		if (file.exists()) {
			// A missing file starts empty. A read error is only printed, keeping whatever was
			// loaded before it.
			try (FileReader reader = new FileReader(file)) {
				properties.load(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Set<String> listProperties() {
		return properties.stringPropertyNames();
	}

	public boolean hasStringProperty(String key) {
		return properties.containsKey(key);
	}

	// Get the value of a key, and store the default where there is none yet
	public String getStringProperty(String key, String def) {
		// Reading a missing key therefore writes the file.
		if (!hasStringProperty(key)) {
			properties.setProperty(key, def);
			save();
		}
		return properties.getProperty(key);
	}

	public double getDoubleProperty(String key, double def) {
		// Throws NumberFormatException if the stored text is not a number. A default of 1 is
		// stored as "1.0".
		return Double.parseDouble(getStringProperty(key, Double.toString(def)));
	}

	public void setDoubleProperty(String key, double value) {
		properties.setProperty(key, Double.toString(value));
		save();
	}

	private void save() {
		// Rewrites the whole file on each change. Properties.store also writes a timestamp comment
		// line.
		try (FileWriter writer = new FileWriter(file)) {
			properties.store(writer, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
