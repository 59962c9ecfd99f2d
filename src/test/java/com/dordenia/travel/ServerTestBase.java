package com.dordenia.travel;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.TravelServer;

/**
 * Starts the server stand-in once and points the JVM's HTTP proxy at it.
 */
public abstract class ServerTestBase {

	protected static TravelServer server;

	@BeforeClass
	public static void startServer() {
		// The field is static, so all test classes in one JVM share one server.
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = TravelServer.start(0);
		}
		// Plain http requests go through the local server instead of the network. https.proxyHost
		// is left unset.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Idling the main looper delivers Volley answers. The 10 ms sleep gives background threads
		// time to run. The deadline is only checked after the condition fails.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
