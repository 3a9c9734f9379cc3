package javax.microedition.pim.impl;

import android.database.Cursor;
import android.provider.Contacts;

import javax.microedition.pim.PIMItem;

/**
 * ContactDao: turns rows of the Android contacts provider (Contacts.People) into PIMItems.
 */
public class ContactDao {

	/**
	 * Builds a contact from the cursor's current row, reading its NAME and NUMBER columns.
	 */
	public PIMItem getContactFromCursor(Cursor c) {
		// Read now, so the item keeps these strings after the cursor moves on or closes.
		final String name = c.getString(c.getColumnIndexOrThrow(Contacts.People.NAME));
		// getColumnIndexOrThrow throws IllegalArgumentException if the query left out this column.
		final String number = c.getString(c.getColumnIndexOrThrow(Contacts.People.NUMBER));
		return new PIMItem() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getNumber() {
				return number;
			}
		};
	}
}
