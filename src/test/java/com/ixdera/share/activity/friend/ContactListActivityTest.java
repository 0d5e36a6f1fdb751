/*
 * Tests the contact picker against PhoneContacts, a provider registered under the contacts
 * authority so that ContactListActivity reads four fixed rows. Rows are grouped under letter
 * headers taken from their sort keys and narrowed by the search box. Only some numbers get an add
 * button, and tapping it opens the friend request screen with the contact's number and name. A
 * second test checks that the user's own number is refused.
 */
package com.ixdera.share.activity.friend;

import static com.ixdera.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdera.account.AccountManager;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	/** The phone's contacts, as the contacts provider gives them (sorted by sort key). */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Columns in order: display name, number, sort key, photo id, contact id. query returns
		 * the rows exactly as listed and ignores the requested sort, so this array must already be
		 * in sort-key order.
		 */
		static final Object[][] ROWS = {
			{"客服", "10086", "10086", 0L, 1L},
			{"阿明", "189 0000 0001", "A MING", 0L, 2L},
			{"安安", "13900000002", "AN AN", 0L, 3L},
			{"张三", "18900000003", "ZHANG SAN", 0L, 4L},
		};

		public boolean onCreate() { return true; }

		/**
		 * Every query gets all four rows, whatever its uri, projection, selection or sort.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1", "sort_key", "photo_id", "contact_id"});
			for (Object[] row : ROWS) {
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		login();
		// Registers the provider before the activity is built, because the contacts query runs
		// during setup.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void groupsByLetterFiltersAndOffersAddForCarrierNumbers() {
		ContactListActivity a = Robolectric.buildActivity(ContactListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contact_list_view);
		assertEquals(4, list.getAdapter().getCount());
		View[] rows = new View[4];
		for (int i = 0; i < 4; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
		}
		// The first sort key starts with a digit, so that row falls under "#". Rows 1 and 2 both
		// start with A, so only the first of them shows the header.
		assertEquals("#", text(rows[0], R.id.alpha));
		assertEquals("A", text(rows[1], R.id.alpha));
		assertEquals(View.GONE, rows[2].findViewById(R.id.alpha).getVisibility());
		assertEquals("Z", text(rows[3], R.id.alpha));
		// this build offers only telecom (cdma) numbers: 189 yes, 139 and short numbers no
		assertEquals(View.GONE, rows[0].findViewById(R.id.addView).getVisibility());
		assertEquals(View.VISIBLE, rows[1].findViewById(R.id.addView).getVisibility());
		assertEquals(View.GONE, rows[2].findViewById(R.id.addView).getVisibility());
		assertEquals(View.VISIBLE, rows[3].findViewById(R.id.addView).getVisibility());

		rows[1].findViewById(R.id.addView).performClick();
		android.content.Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals("activity.llyun.friendaddmsgactivity", add.getAction());
		// The number is passed with its spaces removed.
		assertEquals("18900000001", add.getStringExtra("mobile"));
		assertEquals("阿明", add.getStringExtra("name"));

		// the alphabet bar jumps to the first contact of a letter
		com.ixdera.share.view.QuickAlphabeticBar bar = (com.ixdera.share.view.QuickAlphabeticBar) a.findViewById(R.id.contact_alpha_bar);
		// jumpTo selects the first row under Z, which is position 3.
		bar.jumpTo("Z");
		assertEquals(3, list.getSelectedItemPosition());

		EditText search = (EditText) a.findViewById(R.id.contact_search_view);
		search.setText("张");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("an");
		assertEquals(2, list.getAdapter().getCount());
		search.setText("");
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void ownNumberCannotBeAdded() {
		// Setting the account's mobile to the fourth contact's number makes that row's add button
		// show a toast and start nothing.
		AccountManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setMobile("18900000003");
		ContactListActivity a = Robolectric.buildActivity(ContactListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contact_list_view);
		list.getAdapter().getView(3, null, list).findViewById(R.id.addView).performClick();
		assertEquals("不可添加自己为好友", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
