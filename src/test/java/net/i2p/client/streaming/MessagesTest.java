/*
 * Checks that the Finnish streaming message bundle translates a known key and that looking up an
 * absent key throws MissingResourceException naming that key.
 */
package net.i2p.client.streaming;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void translatesAndThrowsForAnUnknownMessage() {
        ResourceBundle finnish = ResourceBundle.getBundle("net.i2p.client.streaming.messages", new Locale("fi"));
        assertEquals("Istunto suljettu", finnish.getString("Session closed"));
        try {
            finnish.getString("No such message");
            // Reached only if getString returned a value instead of throwing, so such a lookup
            // fails the test.
            throw new AssertionError("a missing message has no parent bundle to fall back to");
        } catch (MissingResourceException expected) {
            assertEquals("No such message", expected.getKey());
        }
    }
}
