package com.ixdera.share.view;

/**
 * Callbacks of the update check (UpdateChecker).
 */
public class UpdateCallbacks {

	/**
	 * Told the outcome of an update check: 2 already the latest version, 3 the check failed.
	 */
	public interface UpdateResultListener {
		public void onUpdateResult(int resultCode);
	}
}
