package javax.microedition.lcdui;

/**
 * A Screen for entering text: it shows one text field.
 */
public class TextBox extends Screen {

	public TextBox(String title, String text, int maxSize, int constraints) {
		super(title);
		// The field has no label; the box's title shows above it.
		items.add(new TextField(null, text, maxSize, constraints));
	}
}
