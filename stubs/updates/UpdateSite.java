/*
 * Stand-in for the update site that the app's update check asks (WebService, then WebReceiver),
 * which cannot be had here. A small HTTP server on this machine's loopback, on a free port, built
 * with the latest version number and the app file that it serves: it answers the check with the
 * JSON that WebReceiver reads (success, latestVersion, appURI), and serves the file at appURI.
 * The app's update_check_url preference points the check at checkUrl().
 */
package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSite {
    private final int latestVersion;
    private final File app;
    private HttpServer server;

    public UpdateSite(int latestVersion, File app) {
        this.latestVersion = latestVersion;
        this.app = app;
    }

    public UpdateSite start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/checkAppVersion.php", this::check);
        server.createContext("/" + app.getName(), this::download);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address of the version check. */
    public String checkUrl() {
        return base() + "/checkAppVersion.php";
    }

    /** The address of the app file. */
    public String appUri() {
        return base() + "/" + app.getName();
    }

    private String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void check(HttpExchange exchange) throws IOException {
        String json;
        try {
            json = new JSONObject().put("success", true).put("latestVersion", latestVersion).put("appURI", appUri()).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        reply(exchange, "application/vnd.android.package-archive", Files.readAllBytes(app.toPath()));
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
