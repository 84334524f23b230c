/*
 * Runs a JDK HttpServer on a free loopback port and checks HttpHelper.requestByHttpPost against
 * it. The handler stores the last body and Content-Type in got and answers 500 for /bad and 200
 * otherwise, with a body holding the code.
 */
package com.calberio.lajoinadapter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	// the params go as a UTF-8 form; the body comes back, also on a non-2xx answer
	@Test
	public void postsUtf8FormAndReturnsBody() throws Exception {
		String[] got = new String[2];
		// Port 0 lets the system pick any free port, which is read back through getAddress.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			got[0] = new String(x.getRequestBody().readAllBytes(), UTF_8);
			got[1] = x.getRequestHeaders().getFirst("Content-Type");
			int code = x.getRequestURI().getPath().equals("/bad") ? 500 : 200;
			byte[] b = ("答" + code).getBytes(UTF_8);
			x.sendResponseHeaders(code, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		try {
			String u = "http://127.0.0.1:" + s.getAddress().getPort();
			// Non-ASCII letters plus the reserved & and = show whether the value is
			// percent-encoded as UTF-8 rather than sent raw.
			String v = "张三 a&b=c";
			assertEquals("答200", HttpHelper.requestByHttpPost(u + "/ok", Collections.singletonMap("name", v)));
			assertEquals("name=" + URLEncoder.encode(v, "UTF-8"), got[0]);
			assertEquals("application/x-www-form-urlencoded; charset=UTF-8", got[1]);
			assertEquals("答500", HttpHelper.requestByHttpPost(u + "/bad", Collections.singletonMap("k", "v")));
			assertEquals("k=v", got[0]);
		} finally {
			s.stop(0);
		}
	}
}
