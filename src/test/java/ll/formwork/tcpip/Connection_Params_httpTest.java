package ll.formwork.tcpip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import ll.formwork.util.Static;

/** What the app's HTTP layer puts on the wire, seen by a server that echoes the request. */
public class Connection_Params_httpTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			in.transferTo(body);
			String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "\n"
					+ exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
			byte[] reply = echo.getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200,
					reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getAppendsTheParamsUrlEncodedWithAmpersands() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", "曲江 新区&1");
		params.put("pageNum", "2");
		Jresp jresp = Connection_Params_http.get(base + "api?chinaId=610100", params);
		assertEquals(200, jresp.response);
		assertTrue(jresp.message, jresp.message.startsWith(
				"GET chinaId=610100&name=%E6%9B%B2%E6%B1%9F+%E6%96%B0%E5%8C%BA%261&pageNum=2\n"));

		assertTrue(Connection_Params_http.get(base + "api", null).message.startsWith("GET null\n"));
		assertTrue(Connection_Params_http.get(base + "api", params).message.startsWith("GET name="));
	}

	@Test
	public void postSendsAMultipartFormWithTheFileUnderItsPartName() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", "7");
		String echo = Connection_Params_http.post(photo.getPath(), "imageFile", base + "up", params).message;
		assertTrue(echo, echo.contains("multipart/form-data; boundary="));
		assertTrue(echo, echo.contains("name=\"id\"\r\n\r\n7\r\n"));
		assertTrue(echo, echo.contains("name=\"imageFile\"; filename=\"" + photo.getName() + "\""));
		assertTrue(echo, echo.contains("JPEGDATA"));

		String noFile = Connection_Params_http.post(null, "imageFile", base + "up", params).message;
		assertTrue(noFile.contains("name=\"id\"") && !noFile.contains("filename="));
	}

	@Test
	public void failuresComeBackAsAJrespWithTheStatusOrAnErrorText() {
		Jresp notFound = Connection_Params_http.get(base + "missing", null);
		assertEquals(404, notFound.response);

		server.stop(0);
		Jresp refused = Connection_Params_http.get(base + "api", null);
		assertEquals(Static.NETWORK_ERR, refused.response);
		assertTrue(refused.message.length() > 0);
	}
}
