/*
 * Maps English streaming status messages to Finnish text, which is put into a static table once
 * when the class loads. Lookups go through ResourceBundle.getObject, which calls handleGetObject
 * and falls back to the parent bundle when the result is null.
 */
package net.i2p.client.streaming;

public class messages_fi extends java.util.ResourceBundle {
	private static final java.util.Hashtable table;
	static {
		table = new java.util.Hashtable();
		// The empty-string key holds the catalog header rather than a message.
		table.put("", "Project-Id-Version: I2P\nReport-Msgid-Bugs-To: \nPOT-Creation-Date: 2015-03-29 14:30+0000\nPO-Revision-Date: 2016-06-01 20:21+0000\nLast-Translator: Kaija Mallinen <kaija@mail.example>\nLanguage-Team: Finnish (http://www.transifex.com/otf/I2P/language/fi/)\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\nLanguage: fi\nPlural-Forms: nplurals=2; plural=(n != 1);\n");
		table.put("Message timeout", "Viestin aikaraja");
		table.put("Session closed", "Istunto suljettu");
		table.put("Invalid message", "Virheellinen viesti");
		table.put("Message expired", "Viesti vanhentunut");
		table.put("Invalid destination", "Virheellinen kohde");
	}
	public java.util.Enumeration getKeys() {
		return table.keys();
	}
	public java.util.ResourceBundle getParent() {
		return parent;
	}
	/**
	 * Returns null for an unknown key, so the caller can move on to the parent bundle.
	 */
	public Object handleGetObject(String key) throws java.util.MissingResourceException {
		return table.get(key);
	}
}
