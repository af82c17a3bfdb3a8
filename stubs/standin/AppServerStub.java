/*
 * Stand-in for the app's web server, which can't be had here: serves
 * /security/sendcontact.php on 127.0.0.1 with com.sun.net.httpserver. It reads the form that
 * AddContact posts, keeps each user's names and numbers under a customer id that it gives that
 * user, and answers with what it stored; a form with no user_id, or an empty one, gets HTTP 400.
 * start() also points https://www.appserver.example, the host that AddContact names, at it.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppServerStub {
    static final String HOST = "www.appserver.example";
    /** Where the redirect finds the port: a system property, seen by every Robolectric sandbox. */
    public static final String PORT = "appserver.stub.port";

    private final HttpServer server;
    private final Map<String, Map<String, String>> contacts = new HashMap<>();
    private final Map<String, Integer> customerIds = new HashMap<>();

    public static AppServerStub start() throws IOException {
        return new AppServerStub();
    }

    private AppServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/security/sendcontact.php", this::sendContact);
        server.start();
        redirect(server.getAddress().getPort());
    }

    /** The names and numbers stored for a user (name1..5, contact1..5), or null. */
    public synchronized Map<String, String> contactsOf(String userId) {
        return contacts.get(userId);
    }

    /** Stops serving; the host stays pointed at the closed port, so requests find no server. */
    public void stop() {
        server.stop(0);
    }

    private void sendContact(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        String userId = form.get("user_id");
        int status = 400;
        String reply = "user_id is missing";
        if (userId != null && !userId.isEmpty()) {
            status = 200;
            reply = store(userId, form).toString();
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JSONObject store(String userId, Map<String, String> form) throws IOException {
        Map<String, String> stored = new HashMap<>();
        for (int i = 1; i <= 5; i++) {
            stored.put("name" + i, form.getOrDefault("name" + i, ""));
            stored.put("contact" + i, form.getOrDefault("contact" + i, ""));
        }
        contacts.put(userId, stored);
        customerIds.putIfAbsent(userId, customerIds.size() + 1);
        try {
            JSONObject post = new JSONObject(stored).put("customer_id", customerIds.get(userId));
            return new JSONObject().put("Success", "Contacts saved").put("post", post);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Points https://www.appserver.example at 127.0.0.1:port; every other https host is refused. */
    private static synchronized void redirect(int port) {
        if (System.getProperty(PORT) == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
        }
        System.setProperty(PORT, String.valueOf(port));
    }

    private static class Redirect extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!HOST.equals(url.getHost())) {
                throw new IOException("only " + HOST + " is served here, not " + url.getHost());
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty(PORT)), url.getFile()).openConnection();
        }
    }
}
