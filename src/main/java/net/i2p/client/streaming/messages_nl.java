/*
 * Supplies Dutch translations for streaming failure and status messages. The static table is built
 * once during class initialization and only read afterwards, so every instance shares it. Lookups
 * arrive through ResourceBundle.getObject, which calls handleGetObject and tries the parent bundle
 * when the result is null.
 */
package net.i2p.client.streaming;

public class messages_nl extends java.util.ResourceBundle {
	/**
	 * Keys are the English message strings as passed in, so a key that differs in case or spacing
	 * misses.
	 */
	private static final java.util.Hashtable table;
	static {
		table = new java.util.Hashtable();
		table.put("", "Project-Id-Version: I2P\nReport-Msgid-Bugs-To: \nPOT-Creation-Date: 2015-03-29 14:30+0000\nPO-Revision-Date: 2015-03-29 20:49+0000\nLast-Translator: Jan Voorbeeld\nLanguage-Team: Dutch (http://www.transifex.com/otf/I2P/language/nl/)\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\nLanguage: nl\nPlural-Forms: nplurals=2; plural=(n != 1);\n");
		table.put("Message timeout", "Bericht timeout");
		table.put("Failed delivery to local destination", "Afleveren op lokale bestemming mislukt");
		table.put("Local router failure", "Lokale routerfout");
		table.put("Local network failure", "Lokale netwerkfout");
		table.put("Session closed", "Sessie gesloten");
		table.put("Invalid message", "Ongeldig bericht");
		table.put("Invalid message options", "Ongeldige berichtopties");
		table.put("Buffer overflow", "Bufferoverloop");
		table.put("Message expired", "Bericht verlopen");
		table.put("Local lease set invalid", "Lokale leaseset ongeldig");
		table.put("No local tunnels", "Geen lokale tunnels");
		table.put("Unsupported encryption options", "Niet ondersteunde versleutelingsopties");
		table.put("Invalid destination", "Ongeldige bestemming");
		table.put("Destination lease set expired", "Bestemmingsleaseset verlopen");
		table.put("Destination lease set not found", "Bestemmingsleaseset niet gevonden");
		table.put("Local destination shutdown", "Lokale bestemming afgesloten");
		table.put("Connection was reset", "Verbinding gereset");
		table.put("Failure code", "Fout code");
	}
	/**
	 * Enumerates only this bundle's own keys, not those of any parent.
	 */
	public java.util.Enumeration getKeys() {
		return table.keys();
	}
	public java.util.ResourceBundle getParent() {
		return parent;
	}
	/**
	 * Yields null rather than throwing for an unknown key. The MissingResourceException comes from
	 * getObject, after the parent chain also fails.
	 */
	public Object handleGetObject(String key) throws java.util.MissingResourceException {
		return table.get(key);
	}
}
