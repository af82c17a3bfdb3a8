/*
 * End-to-end tests of sending the five contacts: each test picks five through AddContactUser,
 * whose fifth Next press waits until AppServerStub's reply, or its absence, has played out. The
 * user id comes from the "Register_ID" preferences written before activate(). The first test
 * checks what the server stored and what the app saved and opened. The second test goes through a
 * refused form, a closed port, a reply that is not JSON and a resend from the same screen.
 */
package com.belnenix.vyosys.securityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStub;
import standin.ContactsProviderStub;

@RunWith(RobolectricTestRunner.class)
public class SendContactsTest {
    private ContactsProviderStub contacts;

    @Before
    public void setUp() {
        contacts = ContactsProviderStub.install();
    }

    /** Picks five contacts and presses Next five times; returns the screen. */
    private AddContactUser activate() throws InterruptedException {
        AddContactUser user = new AddContactUser();
        for (int i = 1; i <= 5; i++) {
            // For i = 3 this picks "Name 3" with "555-0103".
            user.pick(contacts.add("Name " + i, "555-010" + i));
            // Presses one to four only reveal the next row; the fifth returns once the reply has
            // opened a screen or shown a toast, or after ten seconds.
            user.pressNext();
        }
        return user;
    }

    @Test
    public void activateSendsTheContactsAndOpensMainActivity() throws Exception {
        // commit() writes at once, so "42" is stored before AddContact is built, and the server
        // files the contacts under it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Register_ID", 0).edit().putString("user_id", "42").commit();
        AppServerStub server = AppServerStub.start();
        try {
            AddContactUser user = activate();

            Map<String, String> sent = new HashMap<>();
            for (int i = 1; i <= 5; i++) {
                sent.put("name" + i, "Name " + i);
                sent.put("contact" + i, "555-010" + i);
            }
            // The server stores them under the form's field names, name1..5 and contact1..5.
            assertEquals(sent, server.contactsOf("42"));
            assertEquals(MainActivity.class.getName(), shadowOf(user.activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(user.activity.getSharedPreferences("MY_PREFS_NAME", 0).getBoolean("isLoggedIn", false));
            SharedPreferences saved = user.activity.getSharedPreferences("Contect_name", 0);
            for (int i = 1; i <= 5; i++) {
                assertEquals(sent.get("name" + i), saved.getString("name" + i, null));
                // The app's saved copy uses "contect" plus the index for the numbers, not
                // "contact".
                assertEquals(sent.get("contact" + i), saved.getString("contect" + i, null));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void failedSendsShowWhatWentWrongAndActivateSendsAgain() throws Exception {
        AppServerStub server = AppServerStub.start();
        // No user id is stored yet, so the server answers 400 and the screen is expected to show
        // "Server Error".
        activate();
        assertEquals("no user id: the server refuses it", "Server Error", ShadowToast.getTextOfLatestToast());

        // The redirect still points at the closed port, so the next send finds nothing listening.
        server.stop();
        RuntimeEnvironment.getApplication().getSharedPreferences("Register_ID", 0).edit().putString("user_id", "7").commit();
        AddContactUser user = activate();
        assertEquals("no server listening", "PLease check your Connection ", ShadowToast.getTextOfLatestToast());
        assertFalse(user.activity.pDialog.isShowing());

        // A server that answers with a page instead of JSON, found where the stub's redirect looks.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            // A length of 0 sends a chunked body of any length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Service unavailable</html>".getBytes());
            exchange.close();
        });
        page.start();
        // The redirect reads this property on every connection, so the next request goes to this
        // page server.
        System.setProperty(AppServerStub.PORT, String.valueOf(page.getAddress().getPort()));
        // presses is already 5, so this presses Next again without any pick and waits for the
        // reply.
        user.pressNext();
        page.stop(0);
        assertEquals("a reply that is not JSON", "Parsing Error", ShadowToast.getTextOfLatestToast());
        assertFalse(user.activity.pDialog.isShowing());

        // start() sets the port property to the new server's port, and the resend on the same
        // screen reaches it.
        server = AppServerStub.start();
        user.pressNext();
        server.stop();
        // contactsOf still reads the stored map after stop(); a non-null value shows that the
        // resend arrived under user id 7.
        assertNotNull("Activate sends again", server.contactsOf("7"));
    }
}
