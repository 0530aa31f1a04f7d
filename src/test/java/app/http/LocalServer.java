/*
 * Starts a JDK HttpServer on a free loopback port, records the body of every request under any
 * path, and answers each one with status 200 and the current reply text. Tests build URLs from
 * url() and stop the server with close(), usually through try-with-resources. The static await
 * drives Robolectric's main looper while polling a condition, so that callbacks posted to that
 * looper can run during the wait.
 */
package app.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on this machine's loopback that records each request body and answers one JSON text. */
public class LocalServer implements AutoCloseable {
    public final HttpServer server;
    /**
     * Copy-on-write because the server's handler thread appends while the test thread reads.
     */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a reply set by the test after start() is seen by the handler thread.
     */
    public volatile String reply = "{\"code\":0}";

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count, so the body is sent with a fixed length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep give about ten seconds, and each round first runs the tasks
        // posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle run counts a result that was posted during the final sleep before a
        // timeout is declared.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
