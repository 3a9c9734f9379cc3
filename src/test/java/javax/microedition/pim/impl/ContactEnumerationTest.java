/*
 * Registers a content provider under the authority "contacts" that keeps each inserted name and
 * number and answers every query with all of them, then walks a ContactEnumeration over them. The
 * test inserts two rows through the launcher activity's content resolver, so Phone.start must run
 * first. It then collects name and number from each PIMItem and checks both the order and that the
 * cursor ended closed.
 */
package javax.microedition.pim.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.pim.PIMItem;

import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(JmeRunner.class)
public class ContactEnumerationTest {

	/** Stand-in for the phone's contacts provider (authority "contacts"): keeps the people inserted, with name and number. */
	public static class PeopleProvider extends ContentProvider {
		/**
		 * Rows in insertion order, each {name, number}, the same order as the cursor's two columns
		 * built in query.
		 */
		final List<Object[]> people = new ArrayList<Object[]>();
		/**
		 * Static so the test can reach the cursor without the provider instance; each query
		 * overwrites it, so it holds only the latest one.
		 */
		static Cursor last;

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) {
			people.add(new Object[] { v.getAsString(Contacts.People.NAME), v.getAsString(Contacts.People.NUMBER) });
			// Appends the 1-based row count, so the second insert returns the given URI followed
			// by "/2".
			return Uri.withAppendedPath(uri, String.valueOf(people.size()));
		}
		/**
		 * Ignores projection, selection, arguments and sort order, and always returns every stored
		 * row in insertion order.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { Contacts.People.NAME, Contacts.People.NUMBER });
			for (Object[] p : people) {
				c.addRow(p);
			}
			return last = c;
		}
		/**
		 * Update and delete change nothing and report zero rows.
		 */
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
	}

	/** The enumeration walks the provider's two contacts, gives each one's name and number, and closes its cursor. */
	@Test
	public void walksContactsWithNamesAndNumbers() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet4");
		// Must be registered before the inserts below, or the resolver has no provider for the
		// contacts URI.
		Robolectric.setupContentProvider(PeopleProvider.class, "contacts");
		for (String[] p : new String[][] { { "Li Lei", "13800138000" }, { "Han Meimei", "10086" } }) {
			ContentValues v = new ContentValues();
			v.put(Contacts.People.NAME, p[0]);
			v.put(Contacts.People.NUMBER, p[1]);
			Phone.activity.getContentResolver().insert(Contacts.People.CONTENT_URI, v);
		}
		List<String> got = new ArrayList<String>();
		ContactEnumeration e = new ContactEnumeration(new ContactDao());
		while (e.hasMoreElements()) {
			PIMItem item = e.nextElement();
			got.add(item.getName() + " " + item.getNumber());
		}
		// The expected order follows insertion order, because query adds the rows in list order.
		assertEquals("[Li Lei 13800138000, Han Meimei 10086]", got.toString());
		// The enumeration itself must close the cursor once it is exhausted; the test never closes
		// it.
		assertTrue(PeopleProvider.last.isClosed());
	}
}
