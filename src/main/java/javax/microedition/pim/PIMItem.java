package javax.microedition.pim;

/**
 * PIMItem: one personal information entry; here a contact with its name and phone number.
 */
public interface PIMItem {
	/**
	 * Read-only view: the interface offers no setter for name or number.
	 */
	String getName();

	String getNumber();
}
