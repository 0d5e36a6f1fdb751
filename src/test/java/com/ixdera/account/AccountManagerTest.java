package com.ixdera.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixdera.preference.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unread tracking behind the home badge and the message list's read marks. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	private Context context;
	private AccountManager am;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		am = AccountManager.getInstance(context);
	}

	@Test
	public void unreadMessagesAreCountedOnceAndReadOnesDropOut() {
		am.updateUnread(11, 1);
		am.updateUnread(12, 1);
		am.updateUnread(11, 1); // the same push again
		assertEquals(2, am.getMessageCount());

		am.updateUnread(11, -1); // opened
		am.updateUnread(11, -1);
		assertEquals(1, am.getMessageCount());
		LocalStore store = new LocalStore(context);
		assertEquals(1, store.getInt("11", -1));
		assertEquals(0, store.getInt("12", -1));

		am.updateUnread(13, 0); // known as read: no count change
		assertEquals(1, am.getMessageCount());
		assertEquals(1, store.getInt("13", -1));
	}

	@Test
	public void resetThenReplayOfAListPageCountsItsUnreadOnes() {
		am.updateUnread(1, 1);
		am.updateUnread(2, 1);
		am.updateUnread(3, 1);

		// the message list on page 1: clear the store, reset, report each row
		new LocalStore(context).clear();
		am.updateUnread(0, 0);
		assertEquals(0, am.getMessageCount());
		assertEquals(0, am.getNoticeCount());
		am.updateUnread(1, 0);
		am.updateUnread(2, 1);
		assertEquals(1, am.getMessageCount());
	}
}
