/*
 * Holds Brazilian Portuguese translations for four streaming messages in a static table that is
 * filled at class load and read through ResourceBundle's lookup.
 */
package net.i2p.client.streaming;

public class messages_pt_BR extends java.util.ResourceBundle {
	private static final java.util.Hashtable table;
	static {
		table = new java.util.Hashtable();
		table.put("", "Project-Id-Version: I2P\nReport-Msgid-Bugs-To: \nPOT-Creation-Date: 2015-03-29 14:30+0000\nPO-Revision-Date: 2016-05-17 04:46+0000\nLast-Translator: tradutor42\nLanguage-Team: Portuguese (Brazil) (http://www.transifex.com/otf/I2P/language/pt_BR/)\nMIME-Version: 1.0\nContent-Type: text/plain; charset=UTF-8\nContent-Transfer-Encoding: 8bit\nLanguage: pt_BR\nPlural-Forms: nplurals=2; plural=(n > 1);\n");
		table.put("Local network failure", "Falha na rede local");
		table.put("Invalid message", "Mensagem inválida");
		table.put("No local tunnels", "Nenhum túnel local");
		table.put("Invalid destination", "Destino inválido");
	}
	public java.util.Enumeration getKeys() {
		return table.keys();
	}
	public java.util.ResourceBundle getParent() {
		return parent;
	}
	/**
	 * Any key absent here, such as "Session closed", returns null. getObject then tries the parent
	 * bundle and throws MissingResourceException if none has the key.
	 */
	public Object handleGetObject(String key) throws java.util.MissingResourceException {
		return table.get(key);
	}
}
