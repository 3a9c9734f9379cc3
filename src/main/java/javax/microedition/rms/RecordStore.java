package javax.microedition.rms;

import android.app.Activity;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A named store of records (byte arrays with ids from 1), kept as one file in the application's
 * private storage, so it survives a restart. The file is written each time a record changes.
 */
public class RecordStore {

	/**
	 * Null until initRecordStore runs; with a null parent, new File takes the store name as a
	 * relative path.
	 */
	private static File storeDir;

	private final File file;

	/** Record id n is at index n - 1. */
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	/**
	 * Sets the folder of the stores; the application manager calls it at start.
	 */
	public static void initRecordStore(Activity activity) {
		storeDir = activity.getDir("rms", Context.MODE_PRIVATE);
	}

	/**
	 * File layout: the record count, then each record as its length and its bytes, all ints
	 * big-endian.
	 */
	private RecordStore(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// A truncated file ends in EOFException from readInt or readFully.
				for (int n = in.readInt(); n > 0; n--) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.add(data);
				}
			} finally {
				in.close();
			}
		} else {
			// Writes an empty store (count 0) so the file exists for the next open.
			save();
		}
	}

	/**
	 * Opens the store; a store that does not exist is created when createIfNecessary is set, and
	 * is otherwise a FileNotFoundException.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws IOException {
		File file = new File(storeDir, recordStoreName);
		// Only an existing file counts as a store; nothing is written before the constructor runs.
		if (!file.exists() && !createIfNecessary) {
			throw new FileNotFoundException("No record store " + recordStoreName);
		}
		return new RecordStore(file);
	}

	public int getNumRecords() {
		return records.size();
	}

	/** Adds a record and returns its id. */
	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.add(copy(data, offset, numBytes));
		save();
		// The new record sits at index size - 1, so its id is size, e.g. 1 for the first record.
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws IOException {
		// Ids start at 1; an id outside 1..getNumRecords() throws IndexOutOfBoundsException.
		records.set(recordId - 1, copy(newData, offset, numBytes));
		save();
	}

	public byte[] getRecord(int recordId) {
		byte[] data = records.get(recordId - 1);
		// Callers get a copy, so changing it leaves the stored record as it was.
		return copy(data, 0, data.length);
	}

	/** The records are already saved, so there is nothing left to write. */
	public void closeRecordStore() {
	}

	/**
	 * Copies so the store never shares an array with its caller.
	 */
	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] result = new byte[numBytes];
		System.arraycopy(data, offset, result, 0, numBytes);
		return result;
	}

	private void save() throws IOException {
		// FileOutputStream truncates, so the whole store is rewritten each time and the cost grows
		// with its size.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] data : records) {
				out.writeInt(data.length);
				out.write(data);
			}
		} finally {
			out.close();
		}
	}
}
