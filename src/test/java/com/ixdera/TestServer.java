package com.ixdera;

import com.ixdera.stub.StubServer;
import com.ixdera.stub.StubState;

/**
 * The stand-in backend server for tests: one per JVM on 127.0.0.1:18080 (R.string.server_url),
 * its state reset from stub-data.json by every start().
 */
public final class TestServer {

	private static final String KEY = "com.ixdera.TestServer.stop";
	private static StubServer server;
	private static Runnable stopper;

	private TestServer() {
	}

	/** Starts the server once and reloads its state from the data file. */
	public static synchronized StubServer start() {
		try {
			// One server per JVM: one started by another class loader (another Robolectric sandbox)
			// is stopped first, and ours is started again if such a one stopped it.
			Object running = System.getProperties().get(KEY);
			if (server == null || running != stopper) {
				if (running instanceof Runnable) {
					((Runnable) running).run();
				}
				server = new StubServer(StubServer.DEFAULT_PORT);
				stopper = server::stop;
				System.getProperties().put(KEY, stopper);
			}
			server.reload();
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException("stand-in server did not start: " + e, e);
		}
	}

	/** The server's in-memory state (account(), score(), list("messages"), ...). */
	public static synchronized StubState state() {
		if (server == null) {
			start();
		}
		return server.state();
	}
}
