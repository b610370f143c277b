/*
 * Stand-in for the cloud number-location server that
 * com.peldavik.cloud.location.NumberQueryTask asks. It speaks HTTPS on
 * 127.0.0.1 with the JVM's default SSL context (javax.net.ssl.keyStore), and
 * answers GET /<number> with {"location": ...} from the table it is given, or
 * with "unknown" for a number that the table lacks.
 */
package com.peldavik.cloud.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class CloudServer {

    private final HttpsServer server;

    public CloudServer(Map<String, String> locations) throws IOException, NoSuchAlgorithmException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> answer(exchange, locations));
        server.start();
    }

    /** The query address for CloudNumber.queryUrlFormat. */
    public String getQueryUrlFormat() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/%s";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Map<String, String> locations) throws IOException {
        String number = exchange.getRequestURI().getPath().substring(1);
        String location = locations.getOrDefault(number, "unknown");
        byte[] body;
        try {
            body = new JSONObject().put("location", location).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
