/*
 * Checks record ids, partial overwrites and opening without create on a RecordStore backed by an
 * Android activity, which initRecordStore must receive before any open.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import java.io.IOException;

import org.briviro.core.JmeRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(JmeRunner.class)
public class RecordStoreTest {

	/** Ids count from 1; setRecord takes the slice asked for and leaves other records alone; no store is made without create. */
	@Test
	public void recordIdsSetAndMissingStore() throws Exception {
		RecordStore.initRecordStore(Robolectric.buildActivity(Activity.class).get());
		RecordStore rs = RecordStore.openRecordStore("s", true);
		assertEquals(1, rs.addRecord(new byte[] { 1, 2 }, 0, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		// Offset 1 and length 2 of {9, 8, 7, 6} give {8, 7}, which replaces record 1's {1, 2}.
		rs.setRecord(1, new byte[] { 9, 8, 7, 6 }, 1, 2);
		// Reopening by name with create false must find the store made above with its two records.
		rs = RecordStore.openRecordStore("s", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 8, 7 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 3 }, rs.getRecord(2));
		try {
			// With create false and no such store, an IOException is expected.
			RecordStore.openRecordStore("missing", false);
			fail();
		} catch (IOException expected) {
		}
	}
}
