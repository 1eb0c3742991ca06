/*
 * Serves a body of a little over 30000 characters from a local HttpServer and checks that TextURL
 * reads it back whole. It then stops the server and expects null from a second read of the same
 * URL.
 */
package fr.RALVOZA.BungeeStaffPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class TextURLTest {

	@Test
	void readsTheWholeBodyOrNullWhenNothingListens() throws Exception {

		StringBuilder body = new StringBuilder();
		for(int i = 0; body.length() <= 30000; i++) {
			body.append("line ").append(i).append('\n');
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals(body.toString(), new TextURL(url).read());
		} finally {
			server.stop(0);
		}
		assertNull(new TextURL(url).read());
	}

}
