/*
 * Runs a JDK HttpServer on a free loopback port that answers any request on any path with status
 * 200 and the fixed body, keeping the last request body in posted. url points at /links.php on
 * that server for FirstActivity to fetch. waitFor pumps Robolectric's main looper so that results
 * from other threads can land.
 */
package informative.world.blood.group.lockscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The links server on this machine: answers every POST with the given body. */
class FeedServer implements AutoCloseable {
	static final String FEED = "{\"data\":["
			+ "{\"app_name\":\"Torch\",\"package_name\":\"org.example.torch\",\"app_icon\":\"\"},"
			+ "{\"app_name\":\"Notes\",\"package_name\":\"org.example.notes\",\"app_icon\":\"\"},"
			+ "{\"app_name\":\"Clock\",\"package_name\":\"org.example.clock\",\"app_icon\":\"\"}]}";

	final HttpServer server;
	final String url;
	volatile String posted;

	FeedServer(String body) throws Exception {
		// Port 0 lets the system pick a free port, so no fixed port is needed.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The field is volatile because the server's thread writes it while the test thread
			// reads it.
			posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, which can differ from the string's
			// character count.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/links.php";
	}

	/** Runs the main looper until condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long begun = System.currentTimeMillis();
		while (!condition.getAsBoolean() && System.currentTimeMillis() - begun < 10000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the timeout the condition is checked once more, so a condition that never became
		// true fails the test.
		assertTrue(condition.getAsBoolean());
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
