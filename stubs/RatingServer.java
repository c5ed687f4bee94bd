// Stand-in for the rating server at HttpUtils.RATING_URL, which can't be had here: it keeps thumb counts
// in memory per id. Start: java stubs/RatingServer.java PORT (on localhost).
package ratings;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class RatingServer {
	public static void main(String[] args) throws Exception {
		Map<String, int[]> counts = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/rating.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			String id = query.get("id"), thumb = query.get("thumb");
			byte[] body = {};
			if (id != null && !id.isEmpty() && (thumb == null || thumb.matches("up|down"))) {
				int[] count = counts.computeIfAbsent(id, k -> new int[2]);
				if (thumb != null) count[thumb.equals("up") ? 0 : 1]++;
				body = ("{\"thumbUp\":\"" + count[0] + "\",\"thumbDown\":\"" + count[1] + "\"}").getBytes();
			}
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 400, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
