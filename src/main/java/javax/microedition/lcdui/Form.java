package javax.microedition.lcdui;

/**
 * A Screen that shows a list of items.
 */
public class Form extends Screen {

	public Form(String title) {
		super(title);
	}

	/** Adds the item at the end and returns its index. */
	public int append(Item item) {
		// Items appended after the screen's view is built do not show.
		items.add(item);
		return items.size() - 1;
	}

	public Item get(int index) {
		return items.get(index);
	}
}
