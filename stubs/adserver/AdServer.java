// Stand-in for the ad network's server, which can't be had here: on 127.0.0.1 only, it answers
// any GET or POST with the file of the same path under DIR (404 when there is none), and prints
// each request's path and form body. Run: java stubs/adserver/AdServer.java PORT DIR
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	/** Each request as "METHOD path body", in arrival order. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final File dir;

	public AdServer(int port, File dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The address that Parameter's settings take, e.g. http://127.0.0.1:8080 */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String request = exchange.getRequestMethod() + " " + path + " " + body;
		System.out.println(request);
		requests.add(request);
		File file = new File(dir, path);
		byte[] content = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, content.length == 0 ? -1 : content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on " + new AdServer(Integer.parseInt(args[0]), new File(args[1])).address());
	}
}
