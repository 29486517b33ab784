/*
 * Exercises SMSSender end to end: each case writes a config file into a JUnit temporary folder and
 * builds a sender from it, then sends either to the local Gateway stub or to a localhost port-1
 * URL, checking text replies, null results and checkPhoneISSendSuccess.
 */
package xhl.common.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.umob.sms.Gateway;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SMSSenderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The config has an empty scorpid and sprdid 1; a null isDebug leaves that entry out entirely,
	 * which the second send in sendsThroughGateway relies on.
	 */
	private SMSSender sender(String posturl, String isDebug) throws IOException {
		File file = tmp.newFile();
		Files.write(file.toPath(), ("sname=user\nspwd=secret\nscorpid=\nsprdid=1\nposturl=" + posturl
				+ (isDebug == null ? "" : "\nisDebug=" + isDebug)).getBytes());
		return new SMSSender(file.getPath());
	}

	@Test
	public void sendsThroughGateway() throws IOException {
		// Port 0 lets the system pick a free port, and the URL below reads the bound port back.
		HttpServer gateway = Gateway.start(0);
		try {
			String url = "http://localhost:" + gateway.getAddress().getPort() + "/";
			assertTrue(SMSSender.checkPhoneISSendSuccess(sender(url, "false").send("13800138000", "你好 & hello")));
			// outside the pattern: only logged, still sent; no isDebug entry sends too
			assertTrue(SMSSender.checkPhoneISSendSuccess(sender(url, null).send("12345", "你好 & hello")));
		} finally {
			gateway.stop(0);
		}
	}

	@Test
	public void debugOrMissingConfigSendsNothing() throws IOException {
		// With isDebug true send gives null, and a config path that does not exist gives null too.
		assertNull(sender("http://localhost:1/", "true").send("13800138000", "hello"));
		assertNull(new SMSSender(new File(tmp.getRoot(), "missing").getPath()).send("13800138000", "hello"));
	}

	@Test
	public void failedSends() throws IOException {
		SMSSender sender = sender("http://localhost:1/", "false");
		// An empty or null number and an empty message all give this same text reply rather than
		// null.
		assertEquals("mobile num is null", sender.send("", "hello"));
		assertEquals("mobile num is null", sender.send(null, "hello"));
		assertEquals("mobile num is null", sender.send("13800138000", ""));
		assertNull(sender.send("13800138000", "hello"));
	}

	@Test
	public void rejectsOtherReplies() {
		assertFalse(SMSSender.checkPhoneISSendSuccess("<Reply><MsgState>失败</MsgState></Reply>"));
		assertFalse(SMSSender.checkPhoneISSendSuccess("<Reply><MsgState>"));
	}
}
