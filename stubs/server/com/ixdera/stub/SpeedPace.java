// Stand-in for the network between the phone and the backend: the speed-test file is sent, and the
// upload read, at the rate of the data file's "speedRate" (bytes per second; absent or 0 = as fast
// as the loopback).
package com.ixdera.stub;

final class SpeedPace {

	private SpeedPace() {
	}

	/** Sleeps until sent bytes are due at rate bytes/s since started (System.nanoTime()). */
	static void pace(long sent, long started, long rate) {
		if (rate <= 0) {
			return;
		}
		long wait = started + sent * 1000000000L / rate - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
