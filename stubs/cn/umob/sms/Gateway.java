package cn.umob.sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;

/**
 * Stand-in for the SMS gateway, on localhost: prints each posted form and answers that it is under review.
 */
public class Gateway {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", (HttpExchange ex) -> {
			InputStream is = ex.getRequestBody();
			Scanner sc = new Scanner(is, "UTF-8").useDelimiter("\\A");
			String form = sc.hasNext() ? sc.next() : "";
			for (String pair : form.split("&"))
				System.out.println(URLDecoder.decode(pair, "UTF-8"));
			byte[] reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Reply><MsgState>审查</MsgState></Reply>"
					.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
