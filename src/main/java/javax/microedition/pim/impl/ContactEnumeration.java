/*
 * Walks every row of the Android contacts provider's people table, turning each row into a PIMItem
 * through ContactDao. The constructor opens the cursor and starts before the first row;
 * nextElement moves forward one row, while hasMoreElements closes the cursor once the last row is
 * reached. With three rows, the third nextElement leaves position at 2, so the next
 * hasMoreElements closes and returns false.
 */
package javax.microedition.pim.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.Enumeration;

import javax.microedition.pim.PIMItem;

import org.briviro.core.JavaApplicationManager;

public class ContactEnumeration implements Enumeration<PIMItem> {

	private final ContactDao contactDao;
	private final int count;
    private int position;
    private ContentResolver contentResolver;
	private Cursor peopleCursor;
    
	public ContactEnumeration(ContactDao contactDao) {
		this.contactDao = contactDao;
		contentResolver = JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getContentResolver();
		peopleCursor = contentResolver.query(Contacts.People.CONTENT_URI,
                null, 
                null, 
                null,
                null);
		this.count = peopleCursor.getCount();
        this.position = -1;
	}
	
	@Override
	public boolean hasMoreElements() {
		// Once every contact has been read the cursor is closed.
		if (position >= (count - 1)) {
			peopleCursor.close();
		}
		return position < (count - 1);
	}

	@Override
	public PIMItem nextElement() {
		// After the cursor is closed, further calls return null instead of reading it.
		if (peopleCursor.isClosed()){
			return null;
		} else {
			position++;
			peopleCursor.moveToPosition(position);
			return contactDao.getContactFromCursor(peopleCursor);
		}
	}
}
